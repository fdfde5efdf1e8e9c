// Stand-in for ARCore's AugmentedImageDatabase (stubs/): named images with their width in meters. Its own plain
// serial format: int count, then per image UTF name, float width, int length and the image as PNG.
package com.google.ar.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class AugmentedImageDatabase {

    static class Image {
        final String name;
        final Bitmap bitmap;
        final float widthInMeters;

        Image(String name, Bitmap bitmap, float widthInMeters) {
            this.name = name;
            this.bitmap = bitmap;
            this.widthInMeters = widthInMeters;
        }
    }

    final List<Image> images = new ArrayList<>();

    public AugmentedImageDatabase(Session session) {
    }

    public static AugmentedImageDatabase deserialize(Session session, InputStream inputStream) throws IOException {
        DataInputStream in = new DataInputStream(inputStream);
        AugmentedImageDatabase database = new AugmentedImageDatabase(session);
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            String name = in.readUTF();
            float width = in.readFloat();
            byte[] png = new byte[in.readInt()];
            in.readFully(png);
            Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
            if (bitmap == null) {
                throw new IOException("Unreadable image " + name);
            }
            database.images.add(new Image(name, bitmap, width));
        }
        return database;
    }

    public int getNumImages() {
        return images.size();
    }

    /**
     * Takes any bitmap. ARCore's addImage throws ImageInsufficientQualityException for an image
     * with too few features to track.
     */
    public int addImage(String name, Bitmap bitmap, float widthInMeters) {
        images.add(new Image(name, bitmap, widthInMeters));
        return images.size() - 1;
    }

    public void serialize(OutputStream outputStream) throws IOException {
        DataOutputStream out = new DataOutputStream(outputStream);
        out.writeInt(images.size());
        for (Image image : images) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            image.bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            out.writeUTF(image.name);
            out.writeFloat(image.widthInMeters);
            out.writeInt(png.size());
            png.writeTo(out);
        }
        out.flush();
    }
}
