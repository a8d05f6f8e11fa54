// Stand-in for the RenderScript support library (ships with the SDK build tools, not served): the blur hands its input through unblurred.
package android.support.v8.renderscript;

public class ScriptIntrinsicBlur {
    private Allocation input;

    public static ScriptIntrinsicBlur create(RenderScript rs, Element element) {
        return new ScriptIntrinsicBlur();
    }

    public void setRadius(float radius) {
    }

    public void setInput(Allocation input) {
        this.input = input;
    }

    public void forEach(Allocation output) {
        input.copyTo(output.bitmap);
    }
}
