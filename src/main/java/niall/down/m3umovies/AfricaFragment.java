package niall.down.m3umovies;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.File;

public class AfricaFragment extends Fragment {

    String nameOfFile;
    String url="https://freeiptvlists.com/m3u_lists/Africa.m3u";
    ImageButton imageButton;
    Button openBtn;
    TextView textView;
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v=inflater.inflate(R.layout.fragment_africa, container, false);
        // This guessed name goes to downloadFile, while the delete and open steps build their path
        // from the literal Africa.m3u, so both must name the same file.
        nameOfFile = URLUtil.guessFileName(url, null, MimeTypeMap.getFileExtensionFromUrl(url));
        imageButton=v.findViewById(R.id.btn);
        textView=v.findViewById(R.id.text);
        openBtn=v.findViewById(R.id.openBtn);
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());// empty VM policy so file:// URIs can be passed to other apps

        imageButton.setOnClickListener(new View.OnClickListener() {
            // The cast requires MainActivity as the host; any other host throws
            // ClassCastException.
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).downloadFile(Uri.parse(url),
                        Environment.DIRECTORY_DOWNLOADS, nameOfFile);
                textView.setVisibility(View.VISIBLE);
                openBtn.setVisibility(View.VISIBLE);

                // downloadFile has already removed an old copy before its request, so this seldom
                // finds one.
                final File fdelete = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                        .getPath() + File.separator + "Africa.m3u");

                if (fdelete.exists()) {
                    fdelete.delete();
                }
            }
        });
        openBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only ActivityNotFoundException is caught, so with no app for this type the tap
                // does nothing; other failures propagate.
                try{
                    File file=new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                            .getPath() + File.separator +"Africa.m3u");
                    Uri uri=Uri.fromFile(file);
                    Log.i("Fragment2",String.valueOf(uri));

                    Intent intent = new Intent(Intent.ACTION_VIEW);

                    // setFlags replaces all earlier flags, so the read grant must be added after
                    // it, not before.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // Data and type are set in one call because setData and setType each clear the
                    // other.
                    intent.setDataAndType(uri,"audio/x-mpegurl"/*mime*/ );
                    getContext().startActivity(intent);

                }catch (ActivityNotFoundException e){}
            }
        });

        return v;
    }

}
