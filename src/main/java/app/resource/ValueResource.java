/*
 * Resource wrapper around one non-null value. It reports the value's runtime class, a size of 1,
 * and does nothing on recycle.
 */
package app.resource;

import app.util.Preconditions;

import com.bumptech.glide.load.engine.Resource;

public class ValueResource<T> implements Resource<T> {
       protected final T value;

       public ValueResource(T value) {
                // A null value is rejected here, so get and getResourceClass can rely on value
                // being present.
                this.value = Preconditions.checkNotNull(value);
              }

      @Override
      public Class<T> getResourceClass() {

               // Uses the runtime class, so a subclass instance reports its own class rather than
               // T's declared type.
               return (Class<T>)value.getClass();
          }

    @Override
    public final T get() {
             return value;
        }

    @Override
    public final int getSize() {
             return 1;
         }

    @Override
    public void recycle() {
        }

}
