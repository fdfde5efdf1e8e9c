/*
 * Sets up an ARCore session for image tracking on top of Sceneform's ArFragment.
 * getSessionConfiguration turns off plane finding, face tracking, cloud anchors and light
 * estimation. It then calls setupAugmentedImageDatabase, which loads a serialized image database
 * from the app cache, or else from the bundled asset. If the loaded database holds exactly one
 * image, it adds the marker bitmaps through addFileToDB and writes the result back to the cache.
 * The database lives in the shared field augmentedImageDatabase, so it must be loaded before
 * addFileToDB runs. The session is then pinned to the first camera config that runs at 30 fps
 * without the depth sensor.
 */
package com.cytadex.oopt_lo.ar;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytadex.oopt_lo.common.helpers.SnackbarHelper;
import com.google.ar.core.AugmentedImageDatabase;
import com.google.ar.core.CameraConfig;
import com.google.ar.core.CameraConfigFilter;
import com.google.ar.core.Config;
import com.google.ar.core.Session;
import com.google.ar.sceneform.ux.ArFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.EnumSet;

/** Extend the ArFragment to customize the ARCore session configuration to include Augmented Images. */
public class AugmentedImageFragment extends ArFragment {

  /**
   * onAttach compares the device's GL ES version, parsed as a double, against this value; for
   * example "2.0" gives 2.0 < 3.0 and shows an error.
   */
  public static final double MIN_OPENGL_VERSION = 3.0;

  private static final String TAG = "AugmentedImageFragment";

  // This is a pre-created database containing the sample image.
  private static final String SAMPLE_IMAGE_DATABASE = "database.imgdb";

  /**
   * Read only by loadAugmentedImageBitmap.
   */
  private static final String DEFAULT_IMAGE_NAME = "proto.jpg";

  // Load a single image (true) or a pre-generated image database (false).
  private static final boolean USE_SINGLE_IMAGE = false;

  /**
   * Written by setupAugmentedImageDatabase and filled further by addFileToDB, which adds into
   * whatever this field refers to at the time.
   */
  AugmentedImageDatabase augmentedImageDatabase;

  @Override
  public View onCreateView(
          LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View view = super.onCreateView(inflater, container, savedInstanceState);

    // Turn off the plane discovery since we're only looking for images
    getPlaneDiscoveryController().hide();
    // Planes would not receive shadows; with plane finding disabled in the session config, the
    // renderer gets no planes to draw.
    getArSceneView().getPlaneRenderer().setShadowReceiver(false);
    getArSceneView().getPlaneRenderer().setEnabled(true);

    return view;
  }

  @Override
  protected Config getSessionConfiguration(Session session) {
    // Starting from the parent's config keeps its other settings; only the modes listed below are
    // overridden.
    Config config = super.getSessionConfiguration(session);
    config.setFocusMode(Config.FocusMode.AUTO);
    config.setPlaneFindingMode(Config.PlaneFindingMode.DISABLED);
    config.setAugmentedFaceMode(Config.AugmentedFaceMode.DISABLED);
    config.setCloudAnchorMode(Config.CloudAnchorMode.DISABLED);
    config.setLightEstimationMode(Config.LightEstimationMode.DISABLED);
    // In this mode each session update returns the newest camera frame without waiting for a new
    // one.
    config.setUpdateMode(Config.UpdateMode.LATEST_CAMERA_IMAGE);
    // A failure only shows a snackbar, and the config is still returned without an image database,
    // so this setup tracks no images.
    if (!setupAugmentedImageDatabase(config, session)) {
      SnackbarHelper.getInstance()
          .showError(getActivity(), "Could not setup augmented image database");
    }
    CameraConfigFilter filter = new CameraConfigFilter(session);
    filter.setTargetFps(EnumSet.of(CameraConfig.TargetFps.TARGET_FPS_30));
    filter.setDepthSensorUsage(EnumSet.of(CameraConfig.DepthSensorUsage.DO_NOT_USE));
    // Needs at least one supported config matching both filters; with none, the array is empty and
    // reading element 0 throws.
    CameraConfig cameraConfig = session.getSupportedCameraConfigs(filter).toArray(new CameraConfig[0])[0];
    // The camera config is applied straight to the session, while the image and mode settings
    // travel back in the returned config.
    session.setCameraConfig(cameraConfig);
    return config;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Runtime check for the OpenGL level to avoid Sceneform crashing the application.
    String openGlVersionString =
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
            .getDeviceConfigurationInfo()
            .getGlEsVersion();
    // The check only reports the problem; attaching still completes. For example "3.2" parses to
    // 3.2 and passes.
    if (Double.parseDouble(openGlVersionString) < MIN_OPENGL_VERSION) {
      Log.e(TAG, "Sceneform requires OpenGL ES 3.0 or later");
      SnackbarHelper.getInstance()
          .showError(getActivity(), "Sceneform requires OpenGL ES 3.0 or later");
    }
  }

  /*
   Configures the ARCore session to use an augmented image database.

   The database is read from the cache directory, or from "assets" if that fails. If the loaded
   database holds a single image, the marker images are added and the result is written to the cache.
   Returns "false" if the database cannot be loaded or saved, otherwise "true".
  */

  private boolean setupAugmentedImageDatabase(Config config, Session session) {

    // getContext() is null while the fragment is detached, and the method then fails early.
    AssetManager assetManager = getContext() != null ? getContext().getAssets() : null;
    if (assetManager == null) {
      Log.e(TAG, "Context is null, cannot intitialize image database.");
      return false;
    }

    File cacheDir = new File(getContext().getCacheDir(), "Database");
    if (!cacheDir.exists()) {
      // The return value of mkdirs is ignored; if the folder is missing, opening the file below
      // throws and the asset copy is used instead.
      cacheDir.mkdirs();
    }
    File file = new File(cacheDir.getPath() + "/" + SAMPLE_IMAGE_DATABASE);
    // The cached copy exists only after an earlier run saved it; any exception here, including a
    // missing file on first launch, falls back to the asset.
    try (InputStream inputStream = new FileInputStream(file)) {
      augmentedImageDatabase = AugmentedImageDatabase.deserialize(session, inputStream);
      inputStream.close();
    } catch (Exception e) {
      try(InputStream is = getContext().getAssets().open(SAMPLE_IMAGE_DATABASE))  {
        augmentedImageDatabase = AugmentedImageDatabase.deserialize(session, is);
        is.close();

      } catch (Exception ex) {
        // Both the cache and the asset failed, so there is no database to configure.
        Log.e(TAG, "IO exception loading augmented image database.", ex);
        return false;
      }
    }

    // Exactly one image marks a database that has not yet been extended. The asset's single image
    // plus the 21 markers gives 22, which is saved, so a later launch reads 22 from the cache and
    // skips this block.
    if(augmentedImageDatabase.getNumImages() == 1) {

      // Specify the width in meters of the image.
      addFileToDB("marker_bf.png", 0.13f);
      // Each asset path is also stored as the image's name in the database, e.g. "marker_5.png".
      addFileToDB("marker_1.png", 0.13f);
      addFileToDB("marker_2.png", 0.13f);
      addFileToDB("marker_3.png", 0.13f);
      addFileToDB("marker_4.png", 0.13f);
      addFileToDB("marker_5.png", 0.13f);
      addFileToDB("marker_6.png", 0.13f);
      addFileToDB("marker_7.png", 0.13f);
      addFileToDB("marker_8.png", 0.13f);
      addFileToDB("marker_9.png", 0.13f);
      addFileToDB("marker_10.png", 0.13f);
      addFileToDB("marker_11.png", 0.13f);
      addFileToDB("marker_12.png", 0.13f);
      addFileToDB("marker_13.png", 0.13f);
      addFileToDB("marker_14.png", 0.13f);
      addFileToDB("marker_15.png", 0.13f);
      addFileToDB("marker_16.png", 0.13f);
      addFileToDB("marker_17.png", 0.13f);
      addFileToDB("marker_18.png", 0.13f);
      addFileToDB("marker_19.png", 0.13f);
      addFileToDB("marker_20.png", 0.13f);

      // FileOutputStream replaces the cached file with the extended database.
      try (FileOutputStream  outputStream = new FileOutputStream(file)){
        augmentedImageDatabase.serialize(outputStream);
        outputStream.flush();
        outputStream.close();
      } catch (Exception e) {
        // A failed save returns false even though the in-memory database is complete, so it is not
        // set on the config.
        Log.e(TAG, "IO exception loading augmented image database.", e);
        return false;
      }
    }

    // This is reached only when the database was loaded and, if it was extended, also saved.
    config.setAugmentedImageDatabase(augmentedImageDatabase);
    return true;
  }
  /**
   * Each asset that cannot be opened, decoded or accepted by addImage (ARCore can reject
   * low-detail images) is logged and skipped; the remaining markers are still added.
   */
  void addFileToDB(String fileName, float width){
    Bitmap bitmap = null;
    try (InputStream ims = getContext().getAssets().open(fileName)) {
      bitmap = BitmapFactory.decodeStream(ims);
      augmentedImageDatabase.addImage(fileName, bitmap, width);
    } catch (Exception e) {
      e.printStackTrace();
      Log.e(TAG, "IO exception adding augmented image database.", e);
    }
  }

  private Bitmap loadAugmentedImageBitmap(AssetManager assetManager) {
    try (InputStream is = assetManager.open(DEFAULT_IMAGE_NAME)) {
      return BitmapFactory.decodeStream(is);
    } catch (IOException e) {
      Log.e(TAG, "IO exception loading augmented image bitmap.", e);
      // Returns null when the asset cannot be opened.
      return null;
    }
  }
}
