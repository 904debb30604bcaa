/*
 * Robolectric tests that layouts, their view bindings, strings, bundled key configs and images
 * load from the app's resources. The broad test finds every generated binding class in the class
 * path's directories and inflates each one through reflection. It collects every failure with its
 * chain of causes, so one run reports them all. The other tests each inflate or read a single
 * resource and check one view or value it yields.
 */
package com.ld.playstream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import com.bralavan.connect.ConnectApplication;
import com.ld.playstream.databinding.DialogWarningBaseBinding;
import com.ld.playstream.databinding.GameSettingViewBinding;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.room.RoomSnapshot;

import app.gamekey.parse.GameKeyParser;
import app.util.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void bindingInflatesItsLayoutWithIncludes() {
        Context context = RuntimeEnvironment.getApplication();
        // Inflating with no parent checks that views from included layouts are bound as well.
        DialogWarningBaseBinding binding = DialogWarningBaseBinding.inflate(LayoutInflater.from(context));
        assertNotNull(binding.confirmBtn);
        assertNotNull(binding.xpopupDivider1.getRoot());
        // The title sits directly under the dialog's root view.
        assertEquals(binding.getRoot(), binding.tvTitle.getParent());
    }

    /**
     * Every binding class on the class path inflates its layout (a parent for the merge ones); lists every failure.
     * The program's start sets up the core once a process, so this asks for a sandbox of its own (the extra
     * instrumented package only tells the sandboxes apart).
     */
    @Test
    @Config(application = ConnectApplication.class, instrumentedPackages = "resources.bindings")
    public void everyBindingInflatesItsLayout() throws Exception {
        // as in a room after sign-in: the room panel reads the room controller's current room
        LinkCoreManager.getInstance().getDeviceController().init();
        // Gives the room controller a current room before any binding is inflated.
        LinkCoreManager.getInstance().getDeviceController().getRoomController().setCurrentRoom(new RoomSnapshot());
        assertEveryBindingInflates();
    }

    private static void assertEveryBindingInflates() throws Exception {
        // An activity context is used rather than the application, so layouts inflate under an
        // activity theme.
        Context activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        TreeSet<String> names = new TreeSet<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            Path root = Paths.get(entry);
            // Only directory entries are scanned; jar files on the class path are skipped.
            if (!Files.isDirectory(root)) continue;
            try (Stream<Path> files = Files.walk(root)) {
                // Matches class files in a databinding directory whose names end in Binding and
                // contain no $, which leaves out nested classes.
                files.map(f -> root.relativize(f).toString().replace(File.separatorChar, '/'))
                        .filter(f -> f.matches(".*/databinding/[^/$]*Binding\\.class"))
                        .forEach(f -> names.add(f.substring(0, f.length() - 6).replace('/', '.')));
            }
        }
        List<String> failures = new ArrayList<>();
        int bound = 0;
        for (String name : names) {
            // Loaded without running static initializers, so only the inflate call below runs
            // binding code.
            Class<?> type = Class.forName(name, false, ResourcesTest.class.getClassLoader());
            if (!ViewBinding.class.isAssignableFrom(type) || Modifier.isAbstract(type.getModifiers())) continue;
            bound++;
            try {
                Object binding;
                // The three-argument inflate is tried first and inflateWithParent second; both are
                // called with attachToParent false.
                Method inflate = withParent(type, "inflate");
                if (inflate == null) inflate = withParent(type, "inflateWithParent");
                if (inflate != null) {
                    binding = inflate.invoke(null, inflater, new FrameLayout(activity), false);
                } else {
                    // A class with only inflate(inflater, parent) is treated as a merge layout,
                    // whose root must be the parent that was passed in.
                    FrameLayout parent = new FrameLayout(activity);
                    binding = type.getMethod("inflate", LayoutInflater.class, ViewGroup.class).invoke(null, inflater, parent);
                    assertEquals(parent, ((ViewBinding) binding).getRoot());
                }
                assertNotNull(((ViewBinding) binding).getRoot());
            } catch (Throwable e) {
                StringBuilder causes = new StringBuilder(type.getSimpleName());
                // Unwraps the reflection wrapper and records the whole chain of causes beneath it.
                for (Throwable c = e instanceof InvocationTargetException ? e.getCause() : e; c != null; c = c.getCause()) {
                    causes.append("\n    ").append(c);
                }
                failures.add(causes.toString());
            }
        }
        // Fails if 300 or fewer bindings were found, since a scan that finds almost nothing would
        // otherwise pass with no failures.
        assertTrue("only " + bound + " bindings found", bound > 300);
        assertTrue(failures.size() + " of " + bound + " bindings fail:\n" + String.join("\n", failures), failures.isEmpty());
    }

    private static Method withParent(Class<?> type, String name) {
        try {
            // Returns null when the class has no public method of that name taking an inflater, a
            // parent and a boolean.
            return type.getMethod(name, LayoutInflater.class, ViewGroup.class, boolean.class);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    @Test
    public void bindingsOfEveryRPackageInflate() {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        // One binding from each module's databinding package is inflated, each with one of its
        // views checked.
        assertNotNull(com.ld.mine.databinding.FragmentSettingLayoutBinding.inflate(inflater).pushSwitch);
        assertNotNull(com.ld.projectcore.databinding.LayoutCustomToolbarBinding.inflate(inflater).ivBack);
        assertNotNull(com.ld.mian.databinding.NavigationTabLayoutBinding.inflate(inflater).tabTextTv);
        assertNotNull(com.ld.home.databinding.HomeLayoutBinding.inflate(inflater).content);
        assertNotNull(com.bralavan.connect.pay.databinding.MfrMessageLayoutBinding.inflate(inflater).messageText);
        assertNotNull(com.oslink.connect.databinding.ActivityOverseaLoginBinding.inflate(inflater).googleLoginButton);
    }

    @Test
    public void customToggleInflatesItsOwnBindingAndReportsChanges() {
        GameSettingViewBinding binding = GameSettingViewBinding.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()));
        AtomicBoolean selected = new AtomicBoolean();
        binding.modeToggle.setOnToggleButtonListener(selected::set);
        // Setting the toggle on must call the listener with true.
        binding.modeToggle.setChecked(true);
        assertTrue(selected.get());
    }

    @Test
    public void customViewReadsItsStyleableAttribute() {
        // The static app context is set before inflating, as in the key-config test below.
        AppContext.context = RuntimeEnvironment.getApplication();
        com.ld.mine.databinding.UserHelpLayoutBinding binding =
                com.ld.mine.databinding.UserHelpLayoutBinding.inflate(LayoutInflater.from(AppContext.context));
        // The custom view must pass its styleable text, "Join group", to its inner button.
        TextView button = binding.joinGroupBtn.findViewById(com.ld.projectcore.R.id.button);
        assertEquals("Join group", button.getText().toString());
    }

    @Test
    public void stringsTakeTheirArguments() {
        Context context = RuntimeEnvironment.getApplication();
        // The format argument must be placed into the string.
        assertEquals("Invitation received Ann", context.getString(R.string.Invitation_received, "Ann"));
    }

    @Test
    public void bundledKeyConfigsParse() {
        AppContext.context = RuntimeEnvironment.getApplication();
        // The key-and-mouse default is loaded through an instance and the joystick default through
        // a static method; each is identified by its keyConfigId.
        assertEquals("default_keymouse", new GameKeyParser().loadDefaultKeyMouseConfig().keyConfigId);
        assertEquals("default_joystick", GameKeyParser.loadDefaultJoystickConfig().keyConfigId);
    }

    @Test
    public void artThatIsDecodedIsABitmap() {
        Bitmap cursor = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), R.mipmap.mouse_cursor);
        // decodeResource must yield a bitmap with a positive width.
        assertTrue(cursor.getWidth() > 0);
    }
}
