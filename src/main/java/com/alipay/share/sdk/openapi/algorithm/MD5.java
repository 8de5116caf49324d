/*
 * Computes MD5 digests as lowercase hex strings from files, paths, open streams or byte arrays,
 * and can also return the raw digest bytes. The path and File overloads check that the file
 * exists, open a FileInputStream, then pass it to one of two stream methods. One stream method
 * hashes the whole stream; the other skips a prefix and hashes up to a byte limit. Every method
 * returns null on bad arguments or on any exception rather than throwing.
 */
package com.alipay.share.sdk.openapi.algorithm;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

public class MD5 
{
	
	public static String getMD5(File file)
	{
		// Passes 102400 as the size argument, which only becomes the read buffer size; it does not
		// cap how many bytes are hashed.
		return getMD5(file, 102400);
	}

	public static String getMD5(File file, int maxSize)
	{
		if (file == null || maxSize <= 0)
			return null;
		String md5 = null;
		if (file.exists()) 
		{
			FileInputStream inputStream = null;
			try 
			{
				inputStream = new FileInputStream(file);
				// maxSize only sizes the read buffer, clamped to the file length, and the whole
				// file is still hashed. A 500-byte file gets a 500-byte buffer, while an empty
				// file gets a size of 0, so the stream method returns null.
				md5 = getMD5(inputStream, maxSize <= file.length() ? maxSize : (int)file.length());
				inputStream.close();
			}
			catch(Exception e)
			{
				md5 = null;
	        }
			finally
			{
	        	if (inputStream != null)
	        	{
	        		try 
	        		{
	        			inputStream.close();
					}catch (IOException e) {
					}
	        	}
			}
		}
		return md5;
	}
	
	public static String getMD5(File file, int skipSize, int maxSize)
	{
		if (file == null || !file.exists() || skipSize < 0 || maxSize <= 0)
			return null;
		FileInputStream inputStream = null;
		String md5 = null;
		try 
		{
			inputStream = new FileInputStream(file);
			// Reads in 102400-byte chunks after skipping skipSize bytes, and hashes at most
			// maxSize bytes.
			md5 = getMD5(inputStream, 102400, skipSize, maxSize);
			inputStream.close();
		}
		catch(Exception e)
		{
			md5 = null;
        }
		finally
		{
        	if (inputStream != null)
        	{
        		try 
        		{
        			inputStream.close();
				}catch (IOException e) {
				}
        	}
		}
		return md5;
	}

	public static final String getMD5(FileInputStream inputStream, int fileBufferSize) 
	{
		String md5Digest = null;
		try
		{
			if (inputStream == null || fileBufferSize<=0)
				return null;
			MessageDigest md5_message_digest = MessageDigest.getInstance("MD5");
			StringBuilder md5_string_builder = new StringBuilder(32);
			byte[] fileBuffer = new byte[fileBufferSize];
			for (int bytesRead; (bytesRead = inputStream.read(fileBuffer)) != -1;)
				md5_message_digest.update(fileBuffer, 0, bytesRead);
			byte[] digest = md5_message_digest.digest();
			for (int i = 0; i < digest.length; i++)
				md5_string_builder.append(Integer.toString((0xFF & digest[i]) + 0x100, 16).substring(1));
			md5Digest = md5_string_builder.toString();
		}
		catch(Exception e)
		{
			md5Digest = null;
		}
		return md5Digest;
	}

	public static final String getMD5(FileInputStream inputStream, int fileBufferSize, int skipSize, int maxSize) 
	{
		String md5Digest = null;
		try 
		{
			if (inputStream == null || fileBufferSize <= 0 || skipSize < 0 || maxSize <= 0)
				return null;
			// If skip reports fewer bytes than requested, for example when the file is shorter
			// than skipSize, no digest is produced.
			if (inputStream.skip(skipSize) < skipSize)
				return null;
			MessageDigest md5_message_digest = MessageDigest.getInstance("MD5");
			StringBuilder md5_string_builder = new StringBuilder(32);
			byte[] fileBuffer = new byte[fileBufferSize];
			int remainSize = 0;
			int bytesRead;
			// remainSize counts the bytes hashed so far. With maxSize 150000 and a 102400 buffer,
			// the first chunk hashes 102400 bytes. The second chunk would reach 204800, so only
			// 47600 of its bytes are hashed, and the loop ends on the next pass.
			while((bytesRead = inputStream.read(fileBuffer)) != -1 && remainSize < maxSize)
			{
				if ((remainSize + bytesRead) > maxSize)
				{
					md5_message_digest.update(fileBuffer, 0, (maxSize - remainSize));
					remainSize = maxSize;
				}
				else
				{
					md5_message_digest.update(fileBuffer, 0, bytesRead);
					remainSize += bytesRead;
				}
			}
			byte[] digest = md5_message_digest.digest();
			for (int i = 0; i < digest.length; i++)
				md5_string_builder.append(Integer.toString((0xFF & digest[i]) + 0x100, 16).substring(1));
			md5Digest = md5_string_builder.toString();
		}
		catch(Exception e)
		{
			md5Digest = null;
		}
		return md5Digest;
	}

	public static String getMD5(String filePath) 
	{
		String md5Ret = null;
		if (filePath != null)
		{
			File file = new File(filePath);
			if (file.exists()) 
			{
				// Uses the whole-file overload, so only the default buffer size applies.
				md5Ret = MD5.getMD5(file, 102400);
			}
		}
		return md5Ret;
	}

	public static String getMD5(String filePath, int skipSize, int maxSize) 
	{
		String md5Ret = null;
		if (filePath != null)
		{
			File file = new File(filePath);
			if (file.exists()) 
			{
				md5Ret = MD5.getMD5(file, skipSize, maxSize);
			}
		}
		return md5Ret;
	}

	public static final String getMessageDigest(byte[] sByte) 
    {
        char hexDigits[]={
                '0','1','2','3','4','5','6','7','8','9',
                'a','b','c','d','e','f'
        };
        String md5Digest = null;
        try
        {
        	byte[] bytes;
        	MessageDigest messagedigest = MessageDigest.getInstance("MD5");
        	messagedigest.update(sByte);
        	bytes = messagedigest.digest();
            int j = bytes.length;
            char str[] = new char[j*2];
            int k = 0;
            for (int i = 0; i < j; i++) 
            {
                byte byte0 = bytes[i];
                // >>> binds tighter than &, so this takes the high nibble, and the mask drops the
                // sign-extended bits: byte -1 yields "ff".
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            md5Digest = new String(str);
        }
        catch(Exception e)
        {
        	md5Digest = null;
        }
        return md5Digest;
    }
	
	/**
	 * Returns the 16 digest bytes, or null if hashing throws.
	 */
	public static final byte[] getRawDigest(byte[] sByte) 
    {
		byte[] bytes = null;
        try
        {
        	MessageDigest messagedigest = MessageDigest.getInstance("MD5");
        	messagedigest.update(sByte);
        	bytes = messagedigest.digest();
        }
        catch(Exception e)
        {
        	bytes = null;
        }
        return bytes;
    }
}
