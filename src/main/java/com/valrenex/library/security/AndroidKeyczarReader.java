/*
 * Supplies keyczar with key text read from the app's assets. getMetadata reads the file meta in
 * the folder, and getKey(version) reads the file named by that number. getKey() reads meta first
 * to find the primary version, then reads that version's file.
 */
package com.valrenex.library.security;

import android.content.res.Resources;

import org.keyczar.KeyMetadata;
import org.keyczar.exceptions.KeyczarException;
import org.keyczar.interfaces.KeyczarReader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a keyczar key set from the app's assets: folder/meta and folder/<version>.
 */
public class AndroidKeyczarReader implements KeyczarReader {

    private final Resources mResources;

    private final String mFolder;

    public AndroidKeyczarReader(Resources resources, String folder) {
        mResources = resources;
        mFolder = folder;
    }

    @Override
    public String getKey(int version) throws KeyczarException {
        return read(String.valueOf(version));
    }

    @Override
    public String getKey() throws KeyczarException {
        // Two asset reads: the metadata names the primary version, e.g. 1, and then folder/1 is
        // read.
        KeyMetadata metadata = KeyMetadata.read(getMetadata());
        return getKey(metadata.getPrimaryVersion().getVersionNumber());
    }

    @Override
    public String getMetadata() throws KeyczarException {
        return read("meta");
    }

    private String read(String name) throws KeyczarException {
        // try-with-resources closes the asset stream on success and on error; the path is folder +
        // "/" + name.
        try (InputStream in = mResources.getAssets().open(mFolder + "/" + name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int count;
            // read returns -1 at end of stream, and only the first count bytes of the buffer are
            // valid on each pass.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            // Any I/O failure, such as a missing asset, is wrapped so callers only have to handle
            // KeyczarException.
            throw new KeyczarException(e);
        }
    }
}
