/*
 * Declares a binder interface with no methods of its own, plus a stub base and an asInterface
 * factory. asInterface returns null for a null binder, the same-process object when
 * queryLocalInterface finds an IObjectWrapper under the descriptor, and otherwise a new
 * ObjectWrapperProxy around the binder. Stub and proxy pass the same descriptor string.
 */
package dynamic;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder interface with the descriptor com.google.android.gms.dynamic.IObjectWrapper.
 */
public interface IObjectWrapper extends IInterface {

  class ObjectWrapperStub extends com.google.android.gms.internal.common.zzb implements IObjectWrapper {

    public ObjectWrapperStub() {
      super("com.google.android.gms.dynamic.IObjectWrapper");
    }

    public static IObjectWrapper asInterface(IBinder binder) {
      if (binder == null) {
        return null;
      }

      IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
      if (localInterface instanceof IObjectWrapper) {
        return (IObjectWrapper) localInterface;
      }

      return new ObjectWrapperProxy(binder);
    }

    public static final class ObjectWrapperProxy extends com.google.android.gms.internal.common.zza implements IObjectWrapper {

      public ObjectWrapperProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.dynamic.IObjectWrapper");
      }
    }
  }
}
