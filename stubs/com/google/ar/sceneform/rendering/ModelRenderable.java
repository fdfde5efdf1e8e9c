// Stand-in for Sceneform's ModelRenderable (stubs/): a 3D model from a raw resource. build() completes on the main
// looper once the resource opens; a node shows the model as a plain label with the resource's name.
package com.google.ar.sceneform.rendering;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.InputStream;
import java.util.concurrent.CompletableFuture;

public class ModelRenderable extends Renderable {
    private final Context context;
    private final String name;
    private final Material material = new Material();

    private ModelRenderable(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Parameters set on this Material are kept but never change the label that createView draws.
     */
    public Material getMaterial() {
        return material;
    }

    @Override
    public View createView() {
        TextView label = new TextView(context);
        label.setText(name);
        label.setTextColor(0xFFFFFFFF);
        label.setBackgroundColor(0xFF2E5E4E);
        label.setPadding(16, 8, 16, 8);
        return label;
    }

    public static final class Builder {
        private Context context;
        private int source;

        public Builder setSource(Context context, int rawResId) {
            this.context = context;
            this.source = rawResId;
            return this;
        }

        public CompletableFuture<ModelRenderable> build() {
            CompletableFuture<ModelRenderable> result = new CompletableFuture<>();
            Context context = this.context;
            int source = this.source;
            new Handler(Looper.getMainLooper()).post(() -> {
                // Only checks that the resource opens; unlike Sceneform, it never loads a model
                // from it.
                try (InputStream model = context.getResources().openRawResource(source)) {
                    result.complete(new ModelRenderable(context, context.getResources().getResourceEntryName(source)));
                } catch (Exception e) {
                    result.completeExceptionally(e);
                }
            });
            return result;
        }
    }
}
