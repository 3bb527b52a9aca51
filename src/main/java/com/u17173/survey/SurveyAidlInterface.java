/*
 * Binder interface that carries four survey events between processes: complete with a result
 * string, load success, load error and cancel. Stub is the receiving side, where onTransact checks
 * the interface token and dispatches each transaction code to the matching method. Proxy is the
 * sending side, where each method writes the token and arguments into a Parcel, calls transact and
 * rethrows any exception reported in the reply. asInterface chooses between the two, so a caller
 * in the same process gets the object directly and any other caller gets a Proxy.
 */
package com.u17173.survey;

public interface SurveyAidlInterface extends android.os.IInterface
{
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements SurveyAidlInterface
  {
    private static final java.lang.String DESCRIPTOR = "com.u17173.survey.ISurveyAidlInterface";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registers this object under DESCRIPTOR so that queryLocalInterface can return it to
      // callers in the same process.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.u17173.survey.ISurveyAidlInterface interface,
     * generating a proxy if needed.
     */
    public static SurveyAidlInterface asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      // A non-null local interface means the binder lives in this process, so calls skip
      // marshalling; otherwise the remote binder is wrapped in a Proxy.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof SurveyAidlInterface))) {
        return ((SurveyAidlInterface)iin);
      }
      return new SurveyAidlInterface.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      switch (code)
      {
        // Answers a descriptor query with the interface name, and no token check is done for this
        // code.
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_onComplete:
        {
          // Rejects a parcel whose interface token does not match DESCRIPTOR before any argument
          // is read; the string is then read in the same order the proxy wrote it.
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          this.onComplete(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onLoadSuccess:
        {
          data.enforceInterface(descriptor);
          this.onLoadSuccess();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onLoadError:
        {
          data.enforceInterface(descriptor);
          this.onLoadError();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onCancel:
        {
          data.enforceInterface(descriptor);
          this.onCancel();
          reply.writeNoException();
          return true;
        }
        default:
        {
          // Unknown codes fall back to the default Binder handling.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements SurveyAidlInterface
    {
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }
      @Override public android.os.IBinder asBinder()
      {
        return mRemote;
      }
      @Override public void onComplete(java.lang.String result) throws android.os.RemoteException
      {
        // Parcels come from a pool and are recycled in finally, so they are returned even when
        // transact or readException throws.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(result);
          // Flags of 0 make this a two-way call that waits for the reply.
          boolean _status = mRemote.transact(Stub.TRANSACTION_onComplete, _data, _reply, 0);
          // When transact reports false and a default implementation is set, that object handles
          // the call locally and the reply is not read.
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onComplete(result);
            return;
          }
          // Rethrows any exception the remote side wrote into the reply; the stub writes none on
          // success.
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onLoadSuccess() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onLoadSuccess, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onLoadSuccess();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onLoadError() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onLoadError, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onLoadError();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onCancel() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onCancel, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onCancel();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      public static SurveyAidlInterface sDefaultImpl;
    }
    /**
     * Each code is an offset from FIRST_CALL_TRANSACTION and must match on both ends; the order of
     * the codes differs from the declaration order of the methods.
     */
    static final int TRANSACTION_onLoadSuccess = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_onLoadError = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_onComplete = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_onCancel = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    public static SurveyAidlInterface getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public void onComplete(String result) throws android.os.RemoteException;
  public void onLoadSuccess() throws android.os.RemoteException;
  public void onLoadError() throws android.os.RemoteException;
  public void onCancel() throws android.os.RemoteException;
}
