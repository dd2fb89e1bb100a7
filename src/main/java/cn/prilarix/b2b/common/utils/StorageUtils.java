/*
 * Reports free storage space and the paths of mounted volumes. Free space is available blocks
 * times block size. Volume lists come from StorageManager by reflection: getVolumeList on the
 * manager, then isRemovable and getPath on each volume and getVolumeState for its path, keeping
 * the mounted paths that are removable or that are not.
 */
package cn.prilarix.b2b.common.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class StorageUtils {
	public static long getAvailableSize(String path){
		StatFs stat = new StatFs(path);
		// The long getters exist from API 18 (JELLY_BEAN_MR2), and older devices use the int
		// versions; 4096-byte blocks with 250,000 available give 1,024,000,000 bytes.
		long blockSize = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? 
				stat.getBlockSizeLong() : stat.getBlockSize();
		long availableBlocks = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? 
				stat.getAvailableBlocksLong(): stat.getAvailableBlocks();
				
	    return availableBlocks * blockSize;
	}
	
	public static ArrayList<String> getRemovableVolumes(Context context) {
	    StorageManager mManager = null;
	    Object[] volumes = null;
	    try {
	        mManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
	        // Looked up by name, so if the call fails, volumes stays null and the method returns
	        // null.
	        Method getVolumeList = mManager.getClass().getMethod("getVolumeList");
	        volumes = (Object[]) getVolumeList.invoke(mManager);
	    } catch (Exception e) {}
	    ArrayList<String> mRemoveableVolumes = null;
	    // Null means the volume list could not be read or was empty; a non-null list can still be
	    // empty when no volume matches.
	    if(mManager == null || volumes == null || volumes.length <= 0)return mRemoveableVolumes;
	    mRemoveableVolumes = new ArrayList<String>();
	    for (Object volume : volumes) {
	        // Each volume has its own try, so a volume that fails a reflective call is skipped and
	        // the rest are still checked.
	        try {
	            Method isRemovable = volume.getClass().getMethod("isRemovable");
	            boolean isSDCardRemovable = (Boolean) isRemovable.invoke(volume);
	            Method getPath =volume.getClass().getMethod("getPath");
	            String path =(String) getPath.invoke(volume);
	            Method getVolumeState = mManager.getClass().getMethod("getVolumeState", String.class);
	            String state =(String) getVolumeState.invoke(mManager, path);
	            
	            // Only volumes in the mounted state count; a removable volume in any other state
	            // is left out.
	            if(isSDCardRemovable && state.equals(Environment.MEDIA_MOUNTED)) {
	            	mRemoveableVolumes.add(path);
	            }
	        } catch (Exception e) {}
	    }
	    
	    return mRemoveableVolumes;
	}

	public static ArrayList<String> getNonRemovableVolumes(Context context) {
	    StorageManager mManager = null;
	    Object[] volumes = null;
	    try {
	        mManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
	        Method getVolumeList = mManager.getClass().getMethod("getVolumeList");
	        volumes = (Object[]) getVolumeList.invoke(mManager);
	    } catch (Exception e) {}
	    ArrayList<String> mNoneRemoveableVolumes = null;
	    // Same steps as getRemovableVolumes with the removable test inverted, including the null
	    // result when no volume list is available.
	    if(mManager == null || volumes == null || volumes.length <= 0)return mNoneRemoveableVolumes;
	    mNoneRemoveableVolumes = new ArrayList<String>();
	    for (Object volume : volumes) {
	        try {
	            Method isRemovable = volume.getClass().getMethod("isRemovable");
	            boolean isSDCardRemovable = (Boolean) isRemovable.invoke(volume);
	            Method getPath =volume.getClass().getMethod("getPath");
	            String path =(String) getPath.invoke(volume);
	            Method getVolumeState = mManager.getClass().getMethod("getVolumeState", String.class);
	            String state =(String) getVolumeState.invoke(mManager, path);
	            
	            if(!isSDCardRemovable && state.equals(Environment.MEDIA_MOUNTED)) {
	            	mNoneRemoveableVolumes.add(path);
	            }
	        } catch (Exception e) {}
	    }
	    
	    return mNoneRemoveableVolumes;
	}	
}
