/*
 * Checks that BannerInjector's view-tree walk reports the view group holding a view whose class
 * name matches an ad SDK's view. The test builds that class at runtime with ASM and raises the
 * static cs1 and cs2 flags before the walk. Those flags are static and shared across tests, so
 * reset clears them, with bannerInserted, after each test.
 */
package ads.banner;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The banner's place: the ad view of an ad SDK the host app carries, found in the activity's views. */
@RunWith(RobolectricTestRunner.class)
public class BannerInjectorTest {

    /**
     * Runs after every test because the flags are static, and a flag left true would change what
     * the next walk looks for.
     */
    @After
    public void reset() {
        BannerInjector.cs1 = false;
        BannerInjector.cs2 = false;
        BannerInjector.bannerInserted = false;
    }

    /** A view of a class of that name: the ad SDKs' view classes are named by hidden texts, absent here. */
    private static View viewOf(String name, Context context) throws Exception {
        // Writes a class named by name that extends View and has one public constructor taking a
        // Context, which only calls View's same constructor; flag 0 means the stack sizes must
        // come from visitMaxs below.
        ClassWriter writer = new ClassWriter(0);
        writer.visit(Opcodes.V1_8, Opcodes.ACC_PUBLIC, name.replace('.', '/'), null, "android/view/View", null);
        MethodVisitor init = writer.visitMethod(Opcodes.ACC_PUBLIC, "<init>", "(Landroid/content/Context;)V", null, null);
        init.visitVarInsn(Opcodes.ALOAD, 0);
        init.visitVarInsn(Opcodes.ALOAD, 1);
        init.visitMethodInsn(Opcodes.INVOKESPECIAL, "android/view/View", "<init>", "(Landroid/content/Context;)V", false);
        init.visitInsn(Opcodes.RETURN);
        // Two stack slots hold this and the context; the two locals are this and the one
        // parameter.
        init.visitMaxs(2, 2);
        writer.visitEnd();
        byte[] bytes = writer.toByteArray();
        // A fresh loader whose parent is View's loader, so the new class's super type resolves to
        // the same View the test uses; defineClass is protected, hence the subclass method.
        Class<?> type = new ClassLoader(View.class.getClassLoader()) {
            Class<?> define() {
                return defineClass(name, bytes, 0, bytes.length);
            }
        }.define();
        return (View) type.getConstructor(Context.class).newInstance(context);
    }

    @Test
    public void theThirdSdksAdViewIsFoundWhereTheSecondSdkIsPresentToo() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        FrameLayout group = new FrameLayout(activity);
        root.addView(group);
        group.addView(viewOf("StringDecryptor.decrypt2.103", activity));
        BannerInjector.cs1 = true;
        BannerInjector.cs2 = true;
        List<ViewGroup> found = new ArrayList<>();
        // The callback records each group the walk passes to it and ignores the fallback argument.
        BannerInjector.walkViewTree(root, (visited, fallback) -> found.add(visited));
        assertEquals(List.of(group), found);
    }
}
