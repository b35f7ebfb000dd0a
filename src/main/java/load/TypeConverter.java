/*
 * Glide's ResourceTranscoder from Z to R under a local name, adding nothing.
 */
package load;

import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

public interface TypeConverter<Z, R> extends ResourceTranscoder<Z, R> {
}
