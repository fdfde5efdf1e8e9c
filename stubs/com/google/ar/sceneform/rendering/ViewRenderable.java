// Stand-in for Sceneform's ViewRenderable (stubs/): an Android view shown on a node. build() inflates the layout on
// the main looper. In the stand-in's column of views the horizontal alignment picks the side; the vertical one has
// no effect there.
package com.google.ar.sceneform.rendering;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.concurrent.CompletableFuture;

public class ViewRenderable extends Renderable {

    /**
     * Sceneform also offers TOP here, and CENTER for horizontal alignment.
     */
    public enum VerticalAlignment { BOTTOM, CENTER }

    public enum HorizontalAlignment { LEFT, RIGHT }

    private final View view;

    private ViewRenderable(View view) {
        this.view = view;
    }

    public static Builder builder() {
        return new Builder();
    }

    public View getView() {
        return view;
    }

    @Override
    public View createView() {
        return view;
    }

    public static final class Builder {
        /**
         * Defaults to LEFT here, while Sceneform's builder defaults to CENTER horizontally.
         */
        private HorizontalAlignment horizontalAlignment = HorizontalAlignment.LEFT;
        private Context context;
        private int layoutResId;

        public Builder setVerticalAlignment(VerticalAlignment verticalAlignment) {
            return this;
        }

        public Builder setHorizontalAlignment(HorizontalAlignment horizontalAlignment) {
            this.horizontalAlignment = horizontalAlignment;
            return this;
        }

        public Builder setView(Context context, int layoutResId) {
            this.context = context;
            this.layoutResId = layoutResId;
            return this;
        }

        public CompletableFuture<ViewRenderable> build() {
            CompletableFuture<ViewRenderable> result = new CompletableFuture<>();
            Context context = this.context;
            int layoutResId = this.layoutResId;
            int side = horizontalAlignment == HorizontalAlignment.LEFT ? Gravity.LEFT : Gravity.RIGHT;
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    View view = LayoutInflater.from(context).inflate(layoutResId, null);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.gravity = side;
                    view.setLayoutParams(params);
                    result.complete(new ViewRenderable(view));
                } catch (Exception e) {
                    result.completeExceptionally(e);
                }
            });
            return result;
        }
    }
}
