/*
 * Calls pairing methods of BluetoothDevice by name through reflection: createBond,
 * setPairingConfirmation with a boolean, and setPin with the PIN as bytes. The first two pass
 * every reflection exception on to the caller, while invokeSetPin catches them, prints the stack
 * trace and reports false.
 */
package app.http;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import java.lang.reflect.Method;

public class BluetoothReflectHelper {

    //从类中获取方法，然后再调用此方法
    public static boolean invokeCreateBond(Class<?> deviceClass, BluetoothDevice bluetoothDevice) throws Exception {
        // getMethod finds public methods, including inherited ones. getDeclaredMethod below finds
        // only methods declared on deviceClass itself.
        Method m = deviceClass.getMethod("createBond");
        return (Boolean) m.invoke(bluetoothDevice);
    }

    public static void invokeSetPairingConfirmation(Class<?> deviceClass, BluetoothDevice bluetoothDevice, boolean confirm) throws Exception {
        // The parameter list must be exactly Boolean.TYPE, the primitive boolean; invoke unwraps
        // the boxed confirm value to match it.
        Method m = deviceClass.getDeclaredMethod("setPairingConfirmation", new Class[]{Boolean.TYPE});
        m.invoke(bluetoothDevice, new Object[]{confirm});
    }


    public static boolean invokeSetPin(Class<? extends BluetoothDevice> deviceClass, BluetoothDevice bluetoothDevice, String pin) {

        try {
            Method localMethod = deviceClass.getDeclaredMethod("setPin", new Class[]{byte[].class});
            // getBytes uses the platform default charset; a null pin throws NullPointerException
            // here, which the last catch turns into false.
            Boolean result = (Boolean) localMethod.invoke(bluetoothDevice, new Object[]{pin.getBytes()});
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
