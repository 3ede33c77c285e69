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

public class PrivateFragment extends Fragment {

    ImageButton imageButton;
    Button openBtn;

    TextView textView;

    /**
     * Source playlist. Its last path segment, Private.m3u, is the same name that the delete and
     * open steps hard-code.
     */
    String url = "https://freeiptvlists.com/m3u_lists/Private.m3u";

    String nameOfFile;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_private, container, false);

        String extn = MimeTypeMap.getFileExtensionFromUrl(url); //get extension of file
        nameOfFile = URLUtil.guessFileName(url, null, extn); // expected name of file downloaded

        imageButton = root.findViewById(R.id.btn);
        textView = root.findViewById(R.id.text);
        openBtn = root.findViewById(R.id.openBtn);

        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).downloadFile(Uri.parse(url), Environment.DIRECTORY_DOWNLOADS,nameOfFile); //download file
                // The open button stays hidden until a download has been requested.
                textView.setVisibility(View.VISIBLE);
                openBtn.setVisibility(View.VISIBLE);

                //delete old files

                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator + "Private.m3u");

                // Only an existing file with the hard-coded name is removed; if none is there,
                // nothing happens.
                if(file.exists()){
                    file.delete();
                }
            }
        });

        openBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    String mypath=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator + "Private.m3u";

                    File file = new File(mypath);
                    Uri uri = Uri.fromFile(file);
                    Log.i("Fragment2", String.valueOf(uri));

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(uri, "audio/x-mpegurl");
                    // If no installed app handles audio/x-mpegurl, the ActivityNotFoundException
                    // is caught and the click does nothing.
                    getContext().startActivity(intent);
                }
                catch (ActivityNotFoundException e)
                {

                }

            }
        });

        return root;
    }
}
