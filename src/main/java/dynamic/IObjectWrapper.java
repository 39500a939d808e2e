package dynamic;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder interface with the descriptor com.google.android.gms.dynamic.IObjectWrapper.
 */
public interface IObjectWrapper extends IInterface {

  class ObjectWrapperStub extends y9.a_2 implements IObjectWrapper {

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

    public static final class ObjectWrapperProxy extends y9.b_2 implements IObjectWrapper {

      public ObjectWrapperProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.dynamic.IObjectWrapper", 0);
      }
    }
  }
}
