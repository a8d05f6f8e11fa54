// Stand-in for the RenderScript support library (ships with the SDK build tools, not served): the pixel element type.
package android.support.v8.renderscript;

public class Element {
    public static Element U8_4(RenderScript rs) {
        return new Element();
    }
}
