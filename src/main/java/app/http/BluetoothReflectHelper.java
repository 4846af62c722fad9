package app.http;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import java.lang.reflect.Method;

public class BluetoothReflectHelper {

    //从类中获取方法，然后再调用此方法
    public static boolean invokeCreateBond(Class<?> class2, BluetoothDevice bluetoothDevice) throws Exception {
        // getMethod finds public methods, including inherited ones. getDeclaredMethod below finds
        // only methods declared on class2 itself.
        Method m = class2.getMethod("createBond");
        return (Boolean) m.invoke(bluetoothDevice);
    }

    public static void invokeSetPairingConfirmation(Class<?> class2, BluetoothDevice bluetoothDevice, boolean paramBoolean) throws Exception {
        Method m = class2.getDeclaredMethod("setPairingConfirmation", new Class[]{Boolean.TYPE});
        m.invoke(bluetoothDevice, new Object[]{paramBoolean});
    }


    public static boolean invokeSetPin(Class<? extends BluetoothDevice> class2, BluetoothDevice bluetoothDevice, String str) {

        try {
            Method localMethod = class2.getDeclaredMethod("setPin", new Class[]{byte[].class});
            // getBytes uses the platform default charset.
            Boolean result = (Boolean) localMethod.invoke(bluetoothDevice, new Object[]{str.getBytes()});
            Log.e("returnValue", "" + result);
            return result;
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns false when an exception was caught.
        return false;
    }
}
