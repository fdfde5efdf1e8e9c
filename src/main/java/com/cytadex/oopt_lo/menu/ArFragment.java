/*
 * Shows the augmented reality screen: it inflates its layout, then, once the host activity exists,
 * compares the device's reported OpenGL ES version with the AR fragment's minimum. The result
 * picks one of the two info texts and decides whether the launch button is shown. Tapping the
 * button starts the augmented image activity. The views are looked up through the activity, so
 * this setup has to wait until the layout is attached.
 */
package com.cytadex.oopt_lo.menu;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cytadex.oopt_lo.R;
import com.cytadex.oopt_lo.ar.AugmentedImageActivity;
import com.cytadex.oopt_lo.ar.AugmentedImageFragment;

/**
 * Class provides a Augmented reality activity to view
 */

public class ArFragment extends Fragment {
    private Button arButton;
    private TextView textInfo;

    /**
     * Shown when the version check passes and explains how to use the route markers.
     */
    private String supportedText =
            "Дополненная реальность позволяет удобнее ориентироваться на маршруте.\n\n" +
                    "Просто наводите камеру на маркеры, представленные на экологических маршрутах, " +
                    "затем следуйте указателям, либо смотрите материалы.";
    /**
     * Shown when the version check fails, together with the hidden launch button.
     */
    private String unsupportedText =
            "Функционал дополненной реальности (AR) недоступен на Вашем устройстве.\n" +
                    "Минимально поддерживаемая версия Андроид 7.0\n\n" +
                    "Полный перечень поддерживаемых устройств Вы найдете на странице\n" +
                    "https://developers.google.com/ar/discover/supported-devices#android_play\n\n" +
                    "Ознакомиться с информацией о дополненной реальности (AR) можно на странице\n" +
                    "https://support.google.com/googleplay/answer/9462168?hl=ru";

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ar_view, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The check runs before any view is touched, because both the text and the button
        // visibility depend on it.
        Boolean isSupported = checkIsSupportedDevice();
        String infoText = isSupported ? supportedText : unsupportedText;

        textInfo = getActivity().findViewById(R.id.textInfo);
        textInfo.setText(infoText);

        arButton = getActivity().findViewById(R.id.arButton);
        arButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAR();
            }
        });
        // INVISIBLE hides the button but keeps its space in the layout, so the text does not
        // shift.
        int visibility = isSupported ? View.VISIBLE : View.INVISIBLE;
        arButton.setVisibility(visibility);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void showAR() {
        Log.i("Error", "Show AR");

        startActivity(new Intent(getActivity(), AugmentedImageActivity.class));
    }

    /**
     * Reads the GL ES version string from the device configuration and parses it as a number. For
     * example, "3.1" becomes 3.1 and passes only if it is not below the minimum. A string that is
     * not numeric makes the parse throw.
     */
    public boolean checkIsSupportedDevice() {
        String openGlVersionString =
                ((ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE))
                        .getDeviceConfigurationInfo()
                        .getGlEsVersion();
        if (Double.parseDouble(openGlVersionString) < AugmentedImageFragment.MIN_OPENGL_VERSION) {
            return false;
        }

        return true;
    }

}
