/*
 * Glide's ResourceEncoder under a local name, with no added members.
 */
package load;

import com.bumptech.glide.load.ResourceEncoder;

public interface ResultConverter<T> extends ResourceEncoder<T> {
}
