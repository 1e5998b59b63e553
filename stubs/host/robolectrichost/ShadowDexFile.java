// Host piece (test scope): Robolectric has no dex files, so ARouter's route discovery through
// dalvik.system.DexFile would find nothing. This shadow lists the ARouter route classes that the
// annotation processor generated on the class path instead.
package robolectrichost;

import dalvik.system.DexFile;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(DexFile.class)
public class ShadowDexFile {
    @Implementation
    protected void __constructor__(String fileName) {
    }

    @Implementation
    protected void close() {
    }

    @Implementation
    protected Enumeration<String> entries() throws Exception {
        List<String> names = new ArrayList<>();
        Enumeration<URL> roots = ShadowDexFile.class.getClassLoader().getResources("com/alibaba/android/arouter/routes");
        while (roots.hasMoreElements()) {
            URL url = roots.nextElement();
            if (!"file".equals(url.getProtocol())) continue;
            for (File file : new File(url.toURI()).listFiles()) {
                if (file.getName().endsWith(".class")) {
                    names.add("com.alibaba.android.arouter.routes." + file.getName().replace(".class", ""));
                }
            }
        }
        return Collections.enumeration(names);
    }
}
