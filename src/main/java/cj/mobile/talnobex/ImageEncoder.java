package cj.mobile.talnobex;

import java.io.OutputStream;

/** Writes a decoded image resource to a stream. */
public interface ImageEncoder<T> {
    boolean encode(Resource<T> resource, OutputStream os);

    String getId();
}
