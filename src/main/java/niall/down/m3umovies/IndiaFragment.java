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

public class IndiaFragment extends Fragment {



    /**
     * Fixed remote playlist; nothing else in the class changes it.
     */
    String url = "https://freeiptvlists.com/m3u_lists/India.m3u";

    /**
     * Filled from url when the view is created and reused on every download tap.
     */
    String nameOfFile;

    ImageButton imageButton;
    TextView textView;
    Button openBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView= inflater.inflate(R.layout.fragment_india, container, false);

        // Derived from the URL's final path segment; the open handler instead hard-codes
        // India.m3u, so renaming one requires renaming the other.
        nameOfFile = URLUtil.guessFileName (url, null, MimeTypeMap.getFileExtensionFromUrl(url));

        imageButton = rootView.findViewById(R.id.btn);
        textView = rootView.findViewById(R.id.text) ;
        openBtn = rootView.findViewById(R.id.openBtn);

        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());


        // The host activity is cast to MainActivity inside, so this fragment cannot be placed in
        // another activity without a ClassCastException on tap.
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((MainActivity)getActivity()).downloadFile(Uri.parse(url), Environment.DIRECTORY_DOWNLOADS, nameOfFile);
                // Shown only after a download request, so the open option appears once the user
                // has started a download.
                textView.setVisibility(View.VISIBLE);
                openBtn.setVisibility(View.VISIBLE);
                // downloadFile has already removed any old India.m3u before its request.
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath()+File.separator+"India.m3u");
                if(file.exists()){
                    file.delete();
                }
            }
        });


        openBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // When no app can view audio/x-mpegurl, the ActivityNotFoundException is caught
                // and dropped, so nothing visible happens.
                try {
                    File m3uFile = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator + "India" + ".m3u");
                    // A file-scheme Uri that other apps can receive only because of the policy set
                    // in onCreateView.
                    Uri m3uURI = Uri.fromFile(m3uFile);
                    Log.i("Fragment2", String.valueOf(m3uURI));


                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The explicit M3U type makes the system resolve playlist players instead of
                    // guessing from the path.
                    intent.setDataAndType(m3uURI, "audio/x-mpegurl");
                    getContext().startActivity(intent);

                }

                catch (ActivityNotFoundException anfe) {}




            }
        });

        return rootView;
    }


}
