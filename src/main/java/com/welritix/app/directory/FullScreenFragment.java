/*
 * Shows one image full screen, chosen from the fragment arguments. An asset name under People/
 * comes first, then a file path, then a drawable resource id. onCreateView reads the arguments
 * once, and onViewCreated uses them. In the asset branch it tries several extension swaps until
 * one file opens, decodes it to a Bitmap and hands that to Glide. The close button pops the parent
 * back stack.
 */
package com.welritix.app.directory;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.io.InputStream;

public class FullScreenFragment extends Fragment
{

    ImageView imageview;
    String image_File_Path;
    Button closebutton;
    /**
     * Used only when there is neither an asset name nor a file path. A missing "selected_image"
     * argument reads as 0.
     */
    int resourceId;

    String image_FilePathFromAssets;

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getView() == null) {
            // Needs arguments to be set. They are read only on the first creation, when no view
            // exists yet.
            image_File_Path=getArguments().getString("selected_image_path");
            resourceId=getArguments().getInt("selected_image");
            image_FilePathFromAssets = getArguments().getString("image_FilePathFromAssets");

            return inflater.inflate(R.layout.fullscreenimageview, container, false);
        } else {
            return getView();
        }

    }




    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        View mainview = view.findViewById(R.id.fullscreen);
        imageview=mainview.findViewById(R.id.imageview);
        closebutton=mainview.findViewById(R.id.closebutton);

        boolean isAssets = false;

        // An empty asset name counts as absent, so the path or resource branch runs.
        if(image_FilePathFromAssets!=null && !image_FilePathFromAssets.isEmpty()){
            isAssets = true;
        }

        if(isAssets){
            // Try alternative image extensions until one of the asset files opens
            InputStream ims = null;
            try
            {
                // replace changes every occurrence, not just a suffix. Example: "a.pdf" is tried
                // first as People/a.jpg.
                String assetPath = "People/"+image_FilePathFromAssets;
                assetPath = assetPath.replace(".pdf",".jpg");
                ims = getAssets().open(assetPath);
            } catch (IOException e)
            {
                e.printStackTrace();
            }
            if(ims==null){
                try
                {
                    // For "a.pdf" this second try is People/a.png. For a ".jpg" name, both this
                    // try and the first open the unchanged name.
                    String assetPath = "People/"+image_FilePathFromAssets;
                    assetPath = assetPath.replace(".pdf",".png");
                    ims = getAssets().open(assetPath);
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            if(ims==null){
                try
                {
                    String assetPath = "People/"+image_FilePathFromAssets;
                    // A ".jpg" name is tried here as ".png", for example People/a.png for "a.jpg".
                    assetPath = assetPath.replace(".jpg",".png");
                    ims = getAssets().open(assetPath);
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            if(ims==null){
                try
                {
                    String assetPath = "People/"+image_FilePathFromAssets;
                    // A ".png" name opens unchanged in the first three tries, so this last try is
                    // its ".jpg" form.
                    assetPath = assetPath.replace(".png",".jpg");
                    ims = getAssets().open(assetPath);
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            if (ims!=null)
            {
                // The stream is closed after decoding. A failure to close is only printed.
                Bitmap bitmap = BitmapFactory.decodeStream(ims);
                try {
                    ims.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // If no try opened a file, nothing is loaded into the view.
                Glide.with(getActivity()).load(bitmap).into(imageview);
            }
        }else{

            if(image_File_Path!=null && !image_File_Path.isEmpty()){
                Glide.with(getActivity()).load(image_File_Path).into(imageview);
            }else{
                // Boxing the int makes Glide treat it as a resource id.
                Glide.with(getActivity()).load(Integer.valueOf(resourceId)).into(imageview);
            }

        }

        // FIT_CENTER keeps the aspect ratio and fits the whole image in the view.
        imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        closebutton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Closing pops the parent manager's stack at once, which leaves this fragment.
                getFragmentManager().popBackStackImmediate();
            }
        });

    }

    /**
     * Replaces the fullscreen container without adding a back-stack entry.
     */
    protected void changeFragment(Fragment f){
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fullscreen, f)
                .commit();
    }
    /**
     * Only works while attached, because it goes through getActivity().
     */
    protected AssetManager getAssets()
    {
        return this.getActivity().getAssets();
    }

}
