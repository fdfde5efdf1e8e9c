// Stand-in for Sceneform's Material (stubs/): the named parameters of a model's material.
package com.google.ar.sceneform.rendering;

import java.util.HashMap;
import java.util.Map;

public class Material {
    private final Map<String, Object> parameters = new HashMap<>();

    public void setExternalTexture(String name, ExternalTexture externalTexture) {
        parameters.put(name, externalTexture);
    }

    public void setFloat4(String name, Color color) {
        parameters.put(name, color);
    }
}
