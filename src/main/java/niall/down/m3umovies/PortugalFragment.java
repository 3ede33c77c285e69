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

public class PortugalFragment extends Fragment {
    ImageButton imageButton;
    TextView textView;
    String nameOfFile;
    Button openBtn;

    String url = "https://freeiptvlists.com/m3u_lists/Portugal.m3u";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Inflated without attaching to container, because the fragment manager attaches the
        // returned view.
        View view = inflater.inflate(R.layout.fragment_portugal,container, false);


        // Computed once from the URL, but both handlers below use the literal "Portugal.m3u". The
        // two must match for the open button to reach the downloaded file.
        nameOfFile = URLUtil.guessFileName(url,null, MimeTypeMap.getFileExtensionFromUrl(url));

        imageButton = view.findViewById(R.id.btn);
        textView = view.findViewById(R.id.text);
        openBtn = view.findViewById(R.id.openBtn);

        // default VM policy, so file:// URIs can be handed to other apps
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        // The cast requires MainActivity as the host; any other activity throws ClassCastException
        // on the tap. The open button appears as soon as the request is queued, before the
        // transfer has finished.
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity)getActivity()).downloadFile(Uri.parse(url),Environment.DIRECTORY_DOWNLOADS, nameOfFile);
                textView.setVisibility(View.VISIBLE);
                openBtn.setVisibility(View.VISIBLE);

                File listFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator + "Portugal.m3u");

                if(listFile.exists()){
                    listFile.delete();
                }

            }
        });


        openBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When no app can view this type, ActivityNotFoundException is caught and the tap
                // has no effect.
                try {

                    File listFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator + "Portugal.m3u");
                    // Uses the same Downloads path and name as the download handler.
                    Uri uri = Uri.fromFile(listFile);
                    Log.i("Fragment2", String.valueOf(uri));
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // setFlags overwrites all flags, so the read grant must be added after it to
                    // survive.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    // Matches the MIME type downloadFile sets, so M3U playlist viewers are the
                    // apps offered.
                    intent.setDataAndType(uri, "audio/x-mpegurl");
                    getContext().startActivity(intent);

                } catch (ActivityNotFoundException e) {

                }

            }
        });


        return view;
    }


}
