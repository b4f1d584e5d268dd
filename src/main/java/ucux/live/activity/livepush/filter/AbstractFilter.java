/*
 * Declares, as abstract protected hooks, the steps a GL shader filter goes through: build a
 * program, look up its GLSL variables, use it, bind values and a texture, draw, then undo each
 * step. Subclasses supply every step; nothing here fixes the order of calls.
 */
package ucux.live.activity.livepush.filter;

import android.content.Context;

import java.nio.FloatBuffer;

public abstract class AbstractFilter {

    protected abstract int createProgram(Context context);

    protected abstract void getGLSLValues();

    protected abstract void useProgram();

    protected abstract void bindGLSLValues(float[] mvpMatrix, FloatBuffer vertexBuffer, int coordsPerVertex,
                                           int vertexStride, FloatBuffer texCoordBuffer, int texCoordStride);

    protected abstract void bindTexture(int textureId);

    protected abstract void drawArrays(int firstVertex, int vertexCount);

    protected abstract void unbindTexture();

    protected abstract void unbindGLSLValues();

    protected abstract void disuseProgram();
}
