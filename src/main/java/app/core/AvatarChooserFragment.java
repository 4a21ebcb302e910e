package app.core;

import com.dradatro.android.common.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradatro.android.common.ui.layout.CropView;
import com.dradatro.android.common.util.AddPhotoHelper;

import java.io.File;

/**
 * The avatar chooser of ChangeAvatarActivity: opens the system's image picker, shows the picked
 * picture in the crop view and has the host enable its Save item. The host crops into outputFile,
 * the picked picture's copy.
 */
public class AvatarChooserFragment extends Fragment {

    public interface Listener {
        void setSaveMenuEnabled(boolean enabled);
    }

    private final AddPhotoHelper addPhotoHelper = new AddPhotoHelper("avatar");
    public CropView cropView;
    public File outputFile;
    private TextView errorText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_avatar_chooser, container, false);
        cropView = view.findViewById(R.id.fragment_avatar_chooser_crop_view);
        errorText = view.findViewById(R.id.fragment_avatar_chooser_error);
        view.findViewById(R.id.fragment_avatar_chooser_pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPhotoHelper.startActivityChooserToAddPhotoOnlyFromDocuments(AvatarChooserFragment.this);
            }
        });
        if (savedInstanceState == null) {
            addPhotoHelper.startActivityChooserToAddPhotoOnlyFromDocuments(this);
        }
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != AddPhotoHelper.REQUEST_CODE_ADD_PICTURE || resultCode != Activity.RESULT_OK) {
            return;
        }
        // The picked picture is copied into a file of its own, which the crop later overwrites.
        if (addPhotoHelper.checkActivityResult(getContext(), requestCode, resultCode, data) && cropView.setImage(addPhotoHelper.getPhotoFile())) {
            outputFile = addPhotoHelper.getPhotoFile();
            errorText.setVisibility(View.GONE);
            ((Listener) getActivity()).setSaveMenuEnabled(true);
        } else {
            showError(false, R.string.photo_picker_error_image_load);
        }
    }

    /** Shows the message below the picture; saveEnabled tells whether the host's Save item stays. */
    public void showError(boolean saveEnabled, int messageResId) {
        errorText.setText(messageResId);
        errorText.setVisibility(View.VISIBLE);
        ((Listener) getActivity()).setSaveMenuEnabled(saveEnabled);
    }
}
