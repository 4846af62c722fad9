/*
 * Copies object graphs through Java serialization. Writing to an in-memory byte array and reading
 * it back yields new instances of every reachable object, so every object in the graph must be
 * Serializable. The list variant prints failures and can return null, while deepCopy passes
 * failures on to the caller unchanged.
 */
package app.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public class DeepCopy {

    public static <T> List<T> deepCopyList(List<T> src) {
        if (src == null) {
            throw new NullPointerException("src must not null");
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        try {
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(src);
        } catch (IOException e) {
            e.printStackTrace();
        }

        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());

        // This stays null if reading fails, so callers get null rather than an exception.
        List list = null;
        try {
            ObjectInputStream ois = new ObjectInputStream(bais);
            list = (List) ois.readObject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static <T> T deepCopy(T obj) {
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(outputStream);
            objectOutputStream.writeObject(obj);
            ByteArrayInputStream inputStream = new ByteArrayInputStream(outputStream.toByteArray());
            ObjectInputStream objectInputStream = new ObjectInputStream(inputStream);
            return (T) objectInputStream.readObject();
        } catch (Throwable e) {
            // rethrow never returns; the throw keyword here only lets the compiler see that the
            // method ends.
            throw rethrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original Throwable propagates as it is,
        // checked or not, with T inferred as RuntimeException at the call site.
        throw (T) thrown;
    }
}
