/*
 * Callback for buffers by source ID, or keyed buffers with ID and timestamp.
 */
package app.dispatch;

import java.nio.ByteBuffer;

public interface BufferListener
{
    void onBufferReceived(int sourceID, ByteBuffer srcBuffer);

    void onDataReceived(String key, ByteBuffer val, int id, long ts);
}
