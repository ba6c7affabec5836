package availability;

import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.common.internal.h0;
import com.google.android.gms.common.internal.i0;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import app.main.___11;
import wrapping.ObjectWrapperUtil;

public abstract class SignatureBase extends i0{

	private int cachedHash;

	public SignatureBase(byte[] someBytes){
		com.google.android.gms.common.internal.p.a(someBytes.length == 25);
		this.cachedHash = Arrays.hashCode(someBytes);
	}

	/**
	 * Converts the given string into bytes with the looked-up encoding. If that encoding is unsupported, it throws an {@link AssertionError}.
	 *
	 * @param string the string to convert to bytes.
	 * @return the bytes derived from the string.
	 */
	public static byte[] stringToBytes(String string){
		try{
			return string.getBytes(___11.___28(2888));
		} catch (UnsupportedEncodingException e){
			throw new AssertionError(e);
		}
	}

	@Override
	public boolean equals(Object object){
		if (object != null && object instanceof h0){
			try{
				h0 certData = (h0) object;
				if (certData.zzc() != this.hashCode()){
					return false;
				}
				c.a.a.a.d.a_2 objWrapper = certData.f();
				if (objWrapper == null){return false;}
				byte[] objBytes = (byte[]) ObjectWrapperUtil.unwrap(objWrapper);
				return Arrays.equals(getBytes(), objBytes);
			} catch (RemoteException e){
				Log.e(___11.___28(2889), ___11.___28(2890), e);
			}
		}

		return false;
	}

	/**
	 * Returns the byte array that this wrapper wraps. This may return larger array instances; the hash covers the first 25 bytes.
	 *
	 * @return the byte array.
	 */
	public abstract byte[] getBytes();

	/**
	 * Returns a wrapper over byte array.
	 */
	@Override
	public final c.a.a.a.d.a_2 f(){
		return ObjectWrapperUtil.wrap(getBytes());
	}

	@Override
	public int hashCode(){
		return cachedHash;
	}

	/**
	 * @return the cached hash code
	 */
	@Override
	public final int zzc(){

		return hashCode();
	}
}
