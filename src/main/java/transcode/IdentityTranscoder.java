/*
 * A Glide UnitTranscoder whose int constructor argument is ignored.
 */
package transcode;

import com.bumptech.glide.load.resource.transcode.UnitTranscoder;

public class IdentityTranscoder<Z> extends UnitTranscoder<Z> {
    public IdentityTranscoder(int kind) {
    }
}
