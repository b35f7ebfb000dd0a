/*
 * Glide's Encoder under a local name, declaring no members of its own.
 */
package load;

import com.bumptech.glide.load.Encoder;

public interface DataConverter<T> extends Encoder<T> {
}
