/*
 * Reads and writes whole files as byte arrays, reporting problems to the Android log instead of
 * throwing. write creates any missing parent directories and the file before writing, and returns
 * whether the bytes were written and the stream closed. read returns the file's full contents, an
 * empty array, or null, depending on what the file and stream yield.
 */
package game.klebendev.one.swipe.line.storage;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;

public class FileManager{
	/**
	 * Returns false for a null file, when the file cannot be created, or when opening, writing or
	 * closing fails. An existing file is overwritten, not appended to.
	 */
	public static boolean write(File file, byte[] datos){
		boolean escrito = false;
		FileOutputStream fos = null;
		
		if(file!=null){
			if(!file.exists()){
				if(ensureParentDirs(file)){
					try {
						if(!file.createNewFile()){ 
							Log.e("error", "FileManager.write (createNewFile false): "+file.getName());
						}
					} catch (IOException e) {
						Log.e("error", "FileManager.write (createNewFile): "+file.getName());
						e.printStackTrace();
					}
				}else{
					Log.e("error", "FileManager.write (createPath false): "+file.getName());
				}
			}
			// This is a fresh check rather than an else branch, so a failed creation just skips
			// the write and leaves the result false.
			if(file.exists()){
				try {
					fos = new FileOutputStream(file);
					fos.write(datos);
					escrito = true;
				}catch(FileNotFoundException fnfe){
					Log.e("error", "FileManager.write FileNotFound: "+file.getName());
					fnfe.printStackTrace();
				}catch(IOException ioe){
					Log.e("error", "FileManager.write IOException: "+file.getName());
					ioe.printStackTrace();
				}finally{
					if(fos!=null){
						try{
							fos.close();
						}catch(IOException ioe){
							Log.e("error", "FileManager.write stream.close "+file.getName());
							ioe.printStackTrace();
							// a failed close counts as a failed write
							escrito = false;
						}
					}
				}
			}
		}
			
		return escrito;
	}
	
	/**
	 * Returns null for a null or missing file, or when the first read hits end of stream. An
	 * exception leaves whatever buffer had been set, so callers may receive an empty or partly
	 * filled array.
	 */
	public static byte[] read(File file){
		byte[] buffer = null,
			   bufferAux;
		FileInputStream fis = null;
		
		if(file!=null){
			if(file.exists()){
				buffer = new byte[0];
				try {
					fis = new FileInputStream(file);
					int fisLen = fis.available(),
						inByte = -1,
						bytesRead;

					// available() is only an estimate, so the first read is sized by it and
					// corrected afterwards.
					if(fisLen>0){
						buffer = new byte[fisLen];
						bytesRead = fis.read(buffer);

						if(bytesRead!=-1){
							// A short read trims the array to the bytes actually read; for
							// example, 100 estimated and 60 read gives a 60-byte array.
							if(bytesRead<fisLen){
								bufferAux = buffer;
								buffer = new byte[bytesRead];
								System.arraycopy(bufferAux, 0, buffer, 0, bytesRead);
							}else{
								// A full read may not be the whole file, so any remaining bytes
								// are read one at a time and appended.
								inByte = fis.read();
								if(inByte!=-1){
									List<Byte> lista = new LinkedList<Byte>();
									int tamBuffer = buffer.length;

									while(inByte!=-1){
										lista.add((byte)inByte);
										inByte = fis.read();
									}

									bufferAux = new byte[tamBuffer+lista.size()];
									System.arraycopy(buffer, 0, bufferAux, 0, tamBuffer);
									int i = tamBuffer;

									for(Byte b: lista){
										bufferAux[i] = b.byteValue();
										i++;
									}

									buffer = bufferAux;
								}
							}
						}else{
							buffer = null;
						}
					}
				}catch(FileNotFoundException fnfe){
					Log.e("error", "FileManager.read FileNotFoundException: "+file.getName());
					fnfe.printStackTrace();
				}catch(IOException ioe){
					Log.e("error", "FileManager.read IOException: "+file.getName());
					ioe.printStackTrace();
				}finally{
					if(fis!=null){
						try{
							fis.close();
						}catch(IOException ioe){
							Log.e("error", "FileManager.read stream.close: "+file.getName());
							ioe.printStackTrace();
						}
					}
				}
			}
		}

		return buffer;
	}
	
	/**
	 * Walks upward pushing each missing ancestor onto a stack, so popping creates them from the
	 * outermost inward. It stops at the first mkdir failure and keeps directories already made,
	 * and returns true when nothing needs creating.
	 */
	private static boolean ensureParentDirs(File file){
		File dir = file.getParentFile();
		//	cola con los directorios que hay que crear
		Deque<File> dirs = new LinkedList<File>();
		boolean creado = true;

		while(dir!=null && !dir.exists()){
			dirs.push(dir);
			dir = dir.getParentFile();
		}

		while(!dirs.isEmpty()){
			if(!dirs.pop().mkdir()){
				creado = false;
				break;
			}
		}
		
		return creado;
	}
}
