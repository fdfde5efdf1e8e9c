/*
 * Runs the AR screen: it reads the route id, checks OpenGL ES and ARCore, then listens to every
 * Sceneform frame update. Each update walks the augmented images that changed, and fullTracking
 * handles full-tracking images on one update in fifteen, making the first image, or one with a new
 * name, the active one and rebuilding the scene for it. The marker_bf.png marker gets a VideoScene
 * and other markers get a MainScene fed with test data; setupScene drops one before building the
 * other. Pausing drops the active image and all nodes, so the next tracked image starts a fresh
 * scene.
 */
package com.cytadex.oopt_lo.ar;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cytadex.oopt_lo.R;
import com.google.ar.core.ArCoreApk;
import com.google.ar.core.AugmentedImage;
import com.google.ar.core.Frame;
import com.google.ar.core.Pose;
import com.google.ar.core.Session;
import com.google.ar.core.TrackingState;
import com.google.ar.core.exceptions.NotTrackingException;
import com.google.ar.core.exceptions.UnavailableDeviceNotCompatibleException;
import com.google.ar.core.exceptions.UnavailableUserDeclinedInstallationException;
import com.google.ar.sceneform.Camera;
import com.google.ar.sceneform.FrameTime;
import com.google.ar.sceneform.Node;
import com.google.ar.sceneform.Scene;
import com.google.ar.sceneform.Sun;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Основная Activity для взаимодействия с камерой и отображения узлов.
 * По сути, отсюда происходит запуск всей AR логики.
 */
public class AugmentedImageActivity extends AppCompatActivity implements Scene.OnUpdateListener {

    /**
     * Supplies frames, the session and the scene; its own onUpdate is called only on counted
     * full-tracking updates.
     */
    private AugmentedImageFragment arFragment;
    /**
     * Scan hint, shown on resume and hidden together with plane discovery when the first image is
     * set up.
     */
    private ImageView fitToScanView;

    /**
     * Test data behind the current MainScene; it is cleaned before a new scene replaces it or when
     * the video marker takes over.
     */
    private MainSceneData mainSceneData;

    // Активный Augmented Image.
    private AugmentedImage activeAugmentedImage = null;
    // id настоящего маршрута
    private int eco_route_id = -1;
    // Имя последнего трекинг-образа, который стал активным.
    private String lastRecognizedImageName = "";

    private Scene scene = null;
    Session session = null;

    private MainScene mainScene = null;

    private VideoScene videoScene = null;

    /**
     * Счётчик кадров: полный трекинг обрабатывается не на каждом кадре.
     */
    private int fullTrackingCounter = 15;
    private int minTimer = 1000;

    private FrameTime lastFrameTime = null;

    private static final double MIN_OPENGL_VERSION = 3.0;
    private static String TAG = AugmentedImageActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Получаем id маршрута.
        eco_route_id = getIntent().getIntExtra("eco_route_id", -1);
        //если нет нужных данных
        if (eco_route_id == -1) {
            // Without the extra the route falls back to 222, the only id for which setupScene
            // builds a MainScene.
            eco_route_id = 222;
        }

        // On an unsupported device the activity is already finishing, so the layout and the update
        // listener are never set up.
        if(checkIsSupportedDeviceOrFinish(this) == false){

            return;
        }

        // Проверяем наличие ARCore и при необходимости запрашиваем установку.
        boolean mUserRequestedInstall = true;
        // Only an old or missing ARCore leads to an install request; failures of that request are
        // printed and setup goes on.
        ArCoreApk.Availability availability = ArCoreApk.getInstance().checkAvailability(this);
        switch (availability) {
            case SUPPORTED_APK_TOO_OLD:
            case SUPPORTED_NOT_INSTALLED: {
                try {
                    // Необходимо запросить установку ARCore.
                    ArCoreApk.getInstance().requestInstall(this, mUserRequestedInstall);
                }
                // Устройство не поддерживает ARCore.
                catch (UnavailableDeviceNotCompatibleException e) {
                    e.printStackTrace();
                }
                // Пользователь отказался от установки.
                catch (UnavailableUserDeclinedInstallationException e) {
                    e.printStackTrace();
                }
            }
            default:
                break;
        }

        setContentView(R.layout.activity_ar);
        // The layout is set before the fragment can be found; the listener registered next drives
        // all tracking through onUpdate.
        arFragment = (AugmentedImageFragment)getSupportFragmentManager().findFragmentById(R.id.ux_fragment);

        fitToScanView = findViewById(R.id.image_view_fit_to_scan);

        scene = arFragment.getArSceneView().getScene();
        scene.addOnUpdateListener(this);
    }

    @Override
    public void onDestroy() {
        // The video scene may already be null here after onPause.
        if(videoScene != null) {
            videoScene.onDestroy();
        }

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Shows the hint again after a pause; fullTracking hides it only while it is visible.
        fitToScanView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPause() {
        // Чистим старые узлы и убираем активную картинку.
        activeAugmentedImage = null;
        // With the active image cleared, the next tracked image counts as the first one, so
        // fullTracking rebuilds the scene after resume.
        removeOldNodes();
        mainScene = null;
        // The video scene releases its player and is built again on resume.
        if(videoScene != null) {
            videoScene.onDestroy();
            videoScene = null;
        }
        super.onPause();
    }

    /**
     Вызывается для каждого пришедшего наверх фрэйма.
     Обрабатываем все новые Augmented Image и обновляем данные по тем,
     что уже обнаружены и отображаются.
     */
    @Override
    public void onUpdate(FrameTime frameTime) {

        Frame frame = arFragment.getArSceneView().getArFrame();
        // Whole updates are skipped while there is no frame or the camera is not tracking, and the
        // counter does not move.
        if(frame == null ||
                frame.getCamera().getTrackingState() != TrackingState.TRACKING) {

            return;
        }
        Collection<AugmentedImage> updatedAugmentedImages =
                frame.getUpdatedTrackables(AugmentedImage.class);

        for (AugmentedImage augmentedImage : updatedAugmentedImages) {
            // A paused or stopped image only pauses or stops the video scene; the counter and the
            // main scene are left alone.
            if (augmentedImage.getTrackingState() == TrackingState.PAUSED ||
                    augmentedImage.getTrackingState() == TrackingState.STOPPED) {
                if(videoScene != null) {
                    videoScene.pauseOrStop(augmentedImage);
                }
            }
            // Полный трекинг обрабатывается раз в 15 кадров.
            if (augmentedImage.getTrackingState() == TrackingState.TRACKING &&
                    augmentedImage.getTrackingMethod() == AugmentedImage.TrackingMethod.FULL_TRACKING){
                // The counter is shared by all images, so it counts image updates, not frames: a
                // value of 15 is processed and drops to 14, the next fourteen updates bring it to
                // 0, which resets it to 15, so one update in fifteen is processed.
                if(fullTrackingCounter == 15) {
                    arFragment.onUpdate(frameTime);
                    fullTrackingCounter--;
                    Log.i("-AR-", "TRACKING");
                    fullTracking(augmentedImage, frame.getCamera().getDisplayOrientedPose());
                } else {
                    fullTrackingCounter--;
                    if(fullTrackingCounter <= 0) {
                        fullTrackingCounter = 15;
                    }
                }
            }
            // Картинка отслеживается по последней известной позиции.
            if (augmentedImage.getTrackingState() == TrackingState.TRACKING &&
                    augmentedImage.getTrackingMethod() == AugmentedImage.TrackingMethod.LAST_KNOWN_POSE) {
                // Images held only at their last known pose are passed to both scenes on every
                // update, without the counter.
                lastKnownPose(augmentedImage);
                if(videoScene != null) {
                    videoScene.lastKnownPose(augmentedImage);
                }
                if(mainScene != null) {
                    mainScene.lastKnownPose(augmentedImage);
                }
            }
        }
    }

    void lastKnownPose(AugmentedImage trackingImage) {

    }

    /**
     Пытаемся по AR session создать AR anchor, если NotTrackingException - значит картинка не отслеживается.
     */
    private Boolean isTracking (AugmentedImage augmentedImage) {
        // Creating an anchor, detached at once, serves as the tracking test. Only
        // NotTrackingException counts as not tracking; other exceptions propagate.
        try {
            Pose centerPose = augmentedImage.getCenterPose();
            Session session = arFragment.getArSceneView().getSession();
            arFragment.getArSceneView().getScene();

            session.createAnchor(centerPose).detach();

            return true;
        } catch (
                NotTrackingException e) {

            return false;
        }
    }

    private void setupScene(AugmentedImage setupImage, Pose cameraPose) {
        // Every node except the camera and the sun is removed first, so the old scene's nodes
        // never stay beside the new one.
        removeOldNodes();

        // The name must match exactly, including the .png extension.
        if(setupImage.getName().equals("marker_bf.png")) {
            if (mainScene != null) {
                mainScene = null;
                // mainSceneData is assigned together with mainScene in the other branch, so it is
                // non-null whenever mainScene is.
                mainSceneData.clean();
            }
            if(videoScene == null) {

                videoScene = new VideoScene(this, setupImage, arFragment);
            }
        } else {
            // The video scene releases its player before it is dropped.
            if(videoScene != null) {
                videoScene.onDestroy();
                videoScene = null;
            }
            if(mainSceneData != null) {

                mainSceneData.clean();
            }
            // For any other route no scene is built, and the marker shows nothing after its nodes
            // are removed.
            if(eco_route_id == 222) {
                mainSceneData = getTestDataByImageName(setupImage.getName());
                mainScene = new MainScene(this, setupImage, arFragment, mainSceneData, cameraPose);
            }
        }
    }

    void fullTracking(AugmentedImage finalImage, Pose cameraPose) {
        // With no active image, the image must first pass isTracking; if the anchor test fails
        // nothing is set and the next processed update tries again.
        if(activeAugmentedImage == null) {
            if(isTracking(finalImage)) {
                // The hint and plane discovery are turned off only while the hint is still
                // visible.
                if(fitToScanView.getVisibility() == View.VISIBLE) {
                    fitToScanView.setVisibility(View.GONE);
                    arFragment.getPlaneDiscoveryController().hide();
                    arFragment.getPlaneDiscoveryController().setInstructionView(null);
                }
                Log.i("-AR-", "first new image " + finalImage.getName());
                setupActiveAugmentedImage(finalImage);
                setupScene(finalImage, cameraPose);
            }
        } else {
            // The same marker keeps its scene and only hands it the new image for playback or
            // position updates.
            if (finalImage.getName().equals(activeAugmentedImage.getName())) {

                if(videoScene != null) {
                    videoScene.testPlayerAndPlayIfNeed(finalImage);
                }

                if (mainScene != null) {
                    mainScene.updatePosition(finalImage);
                }
            } else {
                Log.i("-AR-", "new image " + finalImage.getName());
                // A different name switches markers: the new image becomes active and its scene
                // replaces the old one.
                if (activeAugmentedImage != null &&
                        !activeAugmentedImage.getName().equals(finalImage.getName())) {

                    setupActiveAugmentedImage(finalImage);
                    setupScene(finalImage, cameraPose);
                }
            }
        }
    }

    /**
     * Функция удаления старых нодов со сцены.
     * Пробегается по всем узлам, кроме камеры и солнца, удаляет их и зануляет их Renderable.
     */
    void removeOldNodes() {
        // Camera and Sun are matched by exact class. Nodes of any other class, subclasses
        // included, lose their renderable and are removed. A copy of the list is walked, as removing
        // a child changes the scene's own list.
        for (Node node : new ArrayList<>(arFragment.getArSceneView().getScene().getChildren())) {

            if(!node.getClass().equals(Camera.class) &&
                    !node.getClass().equals(Sun.class)){
                node.setRenderable(null);
                arFragment.getArSceneView().getScene().removeChild(node);
            }
        }
    }

    /**
     Запоминаем данные об активной картинке.

     @param activeAugmentedImage - новая активная картинка.
     */
    void setupActiveAugmentedImage(AugmentedImage activeAugmentedImage) {
        // A null argument changes nothing. When an image is already stored and the names match,
        // the stored object is kept; otherwise the new image and its name are stored.
        if(this.activeAugmentedImage != null && activeAugmentedImage != null) {
            if(activeAugmentedImage.getName().equals(this.activeAugmentedImage.getName())) {

                return;
            }
            this.activeAugmentedImage = activeAugmentedImage;
            lastRecognizedImageName = activeAugmentedImage.getName();
        } else if(activeAugmentedImage != null) {

            this.activeAugmentedImage = activeAugmentedImage;
            lastRecognizedImageName = activeAugmentedImage.getName();
        }
    }

    /*
    Проверяет, что устройство поддерживает OpenGL ES 3.0, необходимый для Sceneform.
    Иначе показывает сообщение и закрывает activity.
     */
    public static boolean checkIsSupportedDeviceOrFinish(final Activity activity){

        String openGlVersionString =
                ((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                        .getDeviceConfigurationInfo()
                        .getGlEsVersion();
        // The version string is parsed as a double, so "3.0" passes and "2.0" fails; on failure a
        // toast is shown, the activity finishes and false is returned.
        if (Double.parseDouble(openGlVersionString) < MIN_OPENGL_VERSION) {
            Log.e(TAG, "Sceneform requires OpenGL ES 3.0 later");
            Toast.makeText(activity, "Sceneform requires OpenGL ES 3.0 or later", Toast.LENGTH_LONG)
                    .show();
            activity.finish();

            return false;
        }
        return true;
    }

    /*
    Возвращает тестовые данные точки по имени маркера.
     */
    public MainSceneData getTestDataByImageName(String imageName) {
        // marker_1.png to marker_20.png map to test points 1 to 20; marker_bf.png gives null
        // because it uses the video scene, and any other name falls back to point 20.
        switch (imageName) {
            case "marker_1.png":
                return TemporaryData.getTestDataPoint1();
            case "marker_2.png":
                return TemporaryData.getTestDataPoint2();
            case "marker_3.png":
                return TemporaryData.getTestDataPoint3();
            case "marker_4.png":
                return TemporaryData.getTestDataPoint4();
            case "marker_5.png":
                return TemporaryData.getTestDataPoint5();
            case "marker_6.png":
                return TemporaryData.getTestDataPoint6();
            case "marker_7.png":
                return TemporaryData.getTestDataPoint7();
            case "marker_8.png":
                return TemporaryData.getTestDataPoint8();
            case "marker_9.png":
                return TemporaryData.getTestDataPoint9();
            case "marker_10.png":
                return TemporaryData.getTestDataPoint10();
            case "marker_11.png":
                return TemporaryData.getTestDataPoint11();
            case "marker_12.png":
                return TemporaryData.getTestDataPoint12();
            case "marker_13.png":
                return TemporaryData.getTestDataPoint13();
            case "marker_14.png":
                return TemporaryData.getTestDataPoint14();
            case "marker_15.png":
                return TemporaryData.getTestDataPoint15();
            case "marker_16.png":
                return TemporaryData.getTestDataPoint16();
            case "marker_17.png":
                return TemporaryData.getTestDataPoint17();
            case "marker_18.png":
                return TemporaryData.getTestDataPoint18();
            case "marker_19.png":
                return TemporaryData.getTestDataPoint19();
            case "marker_20.png":
                return TemporaryData.getTestDataPoint20();
            case "marker_bf.png":
                return null;
            default:
                return TemporaryData.getTestDataPoint20();
        }
    }
}
