/*
 * Public contract for a texture filter: callers set the texture size, ask for its texture target,
 * draw with caller-supplied buffers and a matrix, then release the program.
 */
package ucux.live.activity.livepush.filter;

import java.nio.FloatBuffer;

public interface IFilter {

    void setTextureSize(int width, int height);

    int getTextureTarget();

    void onDraw(float[] mvpMatrix, FloatBuffer vertexBuffer, int firstVertex, int vertexCount, int coordsPerVertex, int vertexStride,
                FloatBuffer texCoordBuffer, int textureId, int texCoordStride);

    void releaseProgram();
}
