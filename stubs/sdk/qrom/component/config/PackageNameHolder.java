// Stand-in for Tencent's QRom component config, which is not served: the package name WUP requests are made for.
package qrom.component.config;

public final class PackageNameHolder {

    private static volatile String packageName;

    private PackageNameHolder() {
    }

    public static void setPackageName(String name) {
        packageName = name;
    }

    public static String getPackageName() {
        return packageName;
    }
}
