/*
 * Shows the bundled image assets listed in a string array resource as a grid of thumbnails, and
 * lets the user open one, set it as wallpaper or share it. The nested adapter turns each position
 * into an asset path and loads thumbnails through a shared cache. Taps come back to the activity
 * through the click-listener interface, which opens a content screen for that position.
 * Context-menu items carry the adapter position as their item id and a group id that picks the
 * action. The wallpaper action first checks storage-write permission and keeps the position in
 * pendingPosition so the permission callback can resume it. A receiver for wallpaper-changed
 * broadcasts shows a success toast only while wallpaperSetPending is set.
 */
package com.mivorio.dev680484.app794624;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery214582 extends MivorioActivity implements OnPhotoClickListener {
	
	protected RecyclerView recyclerView;
	GalleryAdapter adapter;
	protected RecyclerView.LayoutManager layoutManager;

	/**
	 * -1 means not yet resolved; onCreate resolves it only while it still holds -1.
	 */
	int themeColor = -1;
    /**
     * Set to 2 before a permission request, which is the value onRequestPermissionsResult matches
     * to resume the wallpaper action.
     */
    int permissionRequestCode;
	/**
	 * Adapter position of the wallpaper request waiting for a permission result; read back in
	 * onRequestPermissionsResult.
	 */
	private int pendingPosition;
	  
	/**
	 * Static and computed once when the class loads, so the view holders and the activity share
	 * the same answer for the process lifetime.
	 */
	private static boolean wallpaperEnabled = !WallpaperSupport.isUnsupported();
	private static boolean shareEnabled = true;
	private static MivorioActivity.RateDialogHelper appHelper = new MivorioActivity.RateDialogHelper();
    private int columnWidth = 0;
    private int spanCount = 0;
    private int lastSpanCount = -1;
    // 0 - linear, 1 - grid
    private int viewTypeSelector = 1;
    /**
     * Raised just before this activity starts a wallpaper change and cleared by the receiver or on
     * failure, so the success toast appears only for changes started here.
     */
    private boolean wallpaperSetPending = false;
    
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The system broadcast arrives for any wallpaper change, so the flag filters out
            // changes this screen did not start.
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }
	
    public static final class GalleryAdapter extends RecyclerView.Adapter {

        /**
         * Filenames from the index array, one per grid cell; its length is the item count.
         */
        String[] photoFiles;
        private final LayoutInflater inflater;
        private ThumbnailCache imageCache = null;
        private OnPhotoClickListener clickListener;
        private int columnWidth;

        int photoFilesResId = R.array.Gallery214582_photo_index_files;
        Resources resources;
        
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
        	
        	ImageView thumbnail = null;
        	private OnPhotoClickListener clickListener;
        	
        	/**
        	 * Each thumbnail is forced to a square of columnWidth pixels, so cells fill the grid
        	 * width computed in onCreate.
        	 */
        	public PhotoViewHolder(View itemView, int columnWidth, OnPhotoClickListener clickListener) {
        		super(itemView);
        		this.clickListener = clickListener;
        		itemView.setOnClickListener(this);
        		// The long-press menu is registered only when at least one of its two actions is
        		// enabled, so an empty menu never opens.
        		if (wallpaperEnabled || shareEnabled) {
        			itemView.setOnCreateContextMenuListener(this);
        		}
        		thumbnail = (ImageView)itemView.findViewById(R.id.thumbnail);
        		if (null != thumbnail) {
        			thumbnail.setLayoutParams(new LinearLayout.LayoutParams(columnWidth, columnWidth));
        		}
        	}

			@Override
			public void onClick(View v) {
				if (null != clickListener) {
					// getAdapterPosition returns RecyclerView.NO_POSITION (-1) if the item left
					// the adapter before the click was handled.
					int pos = getAdapterPosition();
					clickListener.onItemClick(pos); 
				}
			}

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				// The position becomes the menu item id below; onContextItemSelected reads it back
				// with getItemId and skips -1.
				int pos = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery214582.wallpaperEnabled) {
					// Group id 1 means wallpaper and 3 means share; onContextItemSelected switches
					// on these values.
					menu.add(1, pos, 0, R.string.photo_context_menu_wallpaper);
				}
                if (Gallery214582.shareEnabled) {
					menu.add(3, pos, 0, R.string.photo_context_menu_share);
				}
			}        	
        }
        
        public GalleryAdapter(Context context, int columnWidth, OnPhotoClickListener clickListener) {
        	this.inflater = LayoutInflater.from(context);
			imageCache = ThumbnailCache.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(this.photoFilesResId);
			this.columnWidth = columnWidth;
			this.clickListener = clickListener;
        }

		@Override
		public int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			PhotoViewHolder pvh = (PhotoViewHolder)holder;
			if (null != pvh) {
				if (null != pvh.thumbnail) {
					// Path relative to the APK assets root, the same prefix getAssetPath uses.
					String imageFile = "Gallery214582/gallery_794624_680484_214582/" + photoFiles[position];
					ThumbnailTask task = new ThumbnailTask(pvh.thumbnail, imageFile);
					// The tag records which asset path this view is waiting for. On a cache hit
					// the drawable is set at once and the tag cleared; otherwise the task is
					// passed along with the lookup.
					pvh.thumbnail.setTag(imageFile);
					BitmapDrawable cachedImage = imageCache.getDrawable(imageFile, task);
					if (null != cachedImage) {
						pvh.thumbnail.setImageDrawable(cachedImage);
						pvh.thumbnail.setTag(null);				
					}
				}
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Inflated with attachToRoot false because RecyclerView attaches the view itself.
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);        
	        return new PhotoViewHolder(view, columnWidth, clickListener);
		}
    	
    }
    
    @Override
    protected boolean shouldShowRateDialog() {
    	// Delegates to the shared static helper with the fixed key "none".
    	return (appHelper.shouldShow(this, "none"));
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.Gallery214582_activity_title);
    }
    
    @Override
    protected String getScreenName() {
        return "Photo Index";
    }
    
    @Override
    public String[] getActivityClasses() {
    	return getResources().getStringArray(R.array.activity_000_classes); 
    }
    
        
    @Override
    protected boolean isAdEnabled() {
        return false;
    }

    @Override
    protected void setupContentView() {
        setContentView(R.layout.photo_index_main);    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Takes an asset file specified by its index in the array of Gallery214582 photo filenames
     * and writes it to the device Pictures/Pink Wallpaper folder.
     * Scans the file into the media database.
     * @param index index of the desired asset file to be written
     * @param wallpaper if true, the copy is named "wallpaper" with the asset's extension
     * @return The {@link Uri} of the the written file or null if there is no asset file
     */
	private Uri copyAssetToPictures(int index, boolean wallpaper) {
		Uri uri = null;
		File destFile = null;
		
		String assetFile = getAssetPath(index);
		// getAssetPath returns an empty string when the array entry is empty; in that case uri
		// stays null and the method returns null.
		if ("" != assetFile) {
			uri = Uri.parse(assetFile);
		}
		
        if (null != uri) {
        	String fileBaseName = "image";
        	String extension = ".jpg";
        	
        	String assetFilePath = uri.getLastPathSegment();
        	// The extension is the tail of the last path segment from its final dot, e.g.
        	// ".../rose.png" gives ".png".
        	extension = assetFilePath.substring(assetFilePath.lastIndexOf("."));

        	// Wallpaper copies are named "wallpaper" plus the asset's extension; other copies use
        	// the full last path segment as the base name.
        	if (wallpaper) {
        		if (assetFilePath == null || "".equals(assetFilePath)) {
        			extension = ".jpg";
        		} else {
        			extension = assetFilePath.substring(assetFilePath.lastIndexOf("."));
        		}
        		
        		fileBaseName = "wallpaper";
        	} else if (assetFilePath != null && !"".equals(assetFilePath)) {
        		fileBaseName = assetFilePath;
        	} 
        	
        	// determine the high level dir
        	// e.g., /sdcard/Pictures/Pink Wallpaper
        	File picturesFolder = null;
			// getExternalStoragePublicDirectory exists from API 8; older builds build the same
			// Pictures path by hand.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) { 
				// FROYO or above
        		picturesFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Pink Wallpaper");
			} else {
				picturesFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Pink Wallpaper");
			}
        	
            // Creates the whole folder chain, because the copy below would fail if the folder were
            // missing.
            if (!picturesFolder.exists()) {
            	picturesFolder.mkdirs();
            }

            String baseDir = picturesFolder.getAbsolutePath();
            if (null != baseDir) {
                String uriString = Gallery214582.uniqueFileUri(baseDir, fileBaseName, extension);
                
            	if (null != uriString) {
                	uri = Uri.parse(uriString);
                } else {
                	uri = null;
                }

                if (null != uri) {
                	destFile = new File(uri.getPath());
                }
                
                if (null != destFile) {
                	try {
                		// If the copy throws IOException, the partial destination file is deleted.
                		copyAssetFile(getResources().getAssets().openFd(assetFile), destFile);
                		// media scan to make it show up in the gallery
        			    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        			    mediaScanIntent.setData(uri);
        			    sendBroadcast(mediaScanIntent);
                	} catch (IOException e) {
                		e.printStackTrace();
                		destFile.delete();
                	}
                }
            } else {
            	uri = null;
            }
        }
		return uri;
    }
	
	/**
	 * Copies the asset file specified by the given {@link AssetFileDescriptor} 
	 * to the specified {@link File} as its destination.
	 * 
	 * @param assetFd {@link AssetFileDescriptor} describing the source asset file
	 * @param destFile the destination {@link File}
	 */
	private static void copyAssetFile(AssetFileDescriptor assetFd, File destFile) throws IOException {
    	InputStream inputStream = null;
    	OutputStream outputStream = null;
    	try {
    		// 8 KB chunks; the loop writes exactly the n bytes each read returned.
    		byte[] buff = new byte[8192];
    		inputStream = new BufferedInputStream(assetFd.createInputStream());
    		outputStream = new BufferedOutputStream(new FileOutputStream(destFile));
    		int n = 0;
    		while ((n = inputStream.read(buff)) != -1) {
    			outputStream.write(buff, 0, n);
    		}
    	} catch (IOException ex) {
    		ex.printStackTrace();
    		throw ex;
    	} finally {
    		// Both streams are closed, input first; closing the buffered output flushes its last
    		// chunk to the file.
    		try {
	    		if (null != inputStream) {
	    			inputStream.close();
	    		}
	    		if (null != outputStream) {
	    			outputStream.close();
	    		}
    		} catch (IOException e2) {
    			// A close failure is rethrown so the caller treats an unflushed file as a failed
    			// copy.
    			e2.printStackTrace();
    			throw e2;
    		}
    	}
	}
	
	/**
	 * Generates a unique file path for the given file base name and extension. New file paths
	 * are identified by appending an auto-incrementing numeral.
	 * @return a unique file path
	 */
	private static String uniqueFileUri(String baseDir, String fileBaseName, String extension) {
		String fileUri = null;
		String fileName = null;
		
		fileName = fileBaseName + extension;
		File targetFile = new File(baseDir, fileName);
		int idx = 0;
		// The counter rises until a free name is found, e.g. with wallpaper.jpg and wallpaper1.jpg
		// present the result is wallpaper2.jpg.
		while (targetFile.exists()) {
			idx++;
			fileName = fileBaseName + idx + extension;
			targetFile = new File(baseDir, fileName);
		}
		fileUri = "file://" + baseDir + File.separator + fileName;
		return fileUri;
	}

    /**
     * Uses array of photo filenames to get the Gallery214582 asset file path.
     * @param index zero-based index indicating which file path to retrieve
     * @return asset file path of the indicated asset
     */
	private String getAssetPath(int index) {
		String assetPath = "";
		        
		// Read from a separate array from the one the adapter uses; index is the adapter position
		// passed through the menu or the permission callback.
		String photoFiles[] = getResources().getStringArray(R.array.Gallery214582_photo_files);
		if (photoFiles[index] != "") {
			assetPath = "Gallery214582/gallery_794624_680484_214582/" + photoFiles[index];
		}
		return assetPath;
	}

	private void setWallpaper(int index) {
		if (wallpaperEnabled) {
			// Before GINGERBREAD, and unless an app takes images through ATTACH_DATA, the asset
			// stream is set as the wallpaper directly. Otherwise the asset is copied to Pictures
			// and offered through an ATTACH_DATA chooser.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallback.canAttachData()) {
				String assetPath = getAssetPath(index);
				if (assetPath != "") {
					try {
						// The flag is raised before setStream, so the wallpaper-changed broadcast
						// sent during the change finds it set.
						wallpaperSetPending = true;
						InputStream myImage = getResources().getAssets().open(assetPath);
						WallpaperManager wpm = WallpaperManager.getInstance(this);
						wpm.setStream(myImage);
						myImage.close();
					} catch (IOException e) {
						// Reset on failure so a later, unrelated wallpaper change shows no success
						// toast.
						wallpaperSetPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				} 
			} else if (wallpaperEnabled) {
				String assetPath = getAssetPath(index);
				if (assetPath != "") {
					// The flag passed here is true in this branch, so the copy is named wallpaper
					// plus the extension, numbered if taken.
					Uri copiedAwayUri = copyAssetToPictures(index, wallpaperEnabled);
					
					File imageFile = new File(copiedAwayUri.getPath());
					String absoluteFilePath = imageFile.getAbsolutePath();
					
					ContentResolver contentResolver = getContentResolver();
					
					// Looks up an existing media-store row by absolute path so a re-scanned file
					// reuses its content id and no duplicate is inserted.
					Cursor cursor = contentResolver.query(Media.EXTERNAL_CONTENT_URI, new String[] { Media._ID }, Media.DATA + "=? ",
						    new String[] {absoluteFilePath}, null);
					Uri uri = null;
					if (null != cursor && cursor.moveToFirst()) {
						    int imageId = cursor.getInt(cursor.getColumnIndex(Media._ID));
						    uri = Uri.withAppendedPath(Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
					} else {
					    // With no row yet, one is inserted for the file, but only if the copy
					    // exists on disk; otherwise uri stays null and the failure toast shows.
					    if (imageFile.exists()) {
					        ContentValues values = new ContentValues();
					        values.put(Media.DATA, absoluteFilePath);
					        uri = contentResolver.insert(Media.EXTERNAL_CONTENT_URI, values);
					    } 
					}
					if (null != cursor) {
						cursor.close();
					}
				    
					if (null != uri) {
						Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
		                intent.setDataAndType(uri, "image/*");
						intent.putExtra("mimeType", "image/*");
						// The receiving app needs these grants to read the content URI.
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
						// NEW_TASK lets the chooser run apart from this activity's task.
						chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		                try {
							// The app chosen sets the wallpaper, so its change is this activity's.
							wallpaperSetPending = true;
							startActivity(chooserIntent);
						} catch (ActivityNotFoundException e) {
							// The helper dialog is preferred when available; otherwise the stream
							// is set directly, as in the pre-GINGERBREAD path.
							if (WallpaperFallback.isAvailable()) {
								WallpaperFallback.show(this);
							} else {
								try {
								if (assetPath != "") {
									try {
										wallpaperSetPending = true;
										InputStream myImage = getResources().getAssets().open(assetPath);
										WallpaperManager wpm = WallpaperManager.getInstance(this);
										wpm.setStream(myImage);
										myImage.close();
									} catch (IOException e2) {
										wallpaperSetPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
								}  catch (NullPointerException e2) {
									// just ignore for now
								}
							}
						}
					} else {
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}
	
	private void sendFile(int index) {
		Intent shareIntent = null;
		
		if (shareEnabled) {
			shareIntent = new Intent(Intent.ACTION_SEND);
			// The MIME type is fixed as JPEG whatever the asset's extension.
			shareIntent.setType("image/jpeg");
			String assetPath = getAssetPath(index);
			if (assetPath != "") {
				// The asset is shared through a content URI under this app's provider authority,
				// with the asset path appended as the URI path.
				shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev680484.app794624.provider.FileAssetProvider/" + assetPath));
				shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
			} else {
				shareIntent = null;
			}
		}
		
		if (null != shareIntent) {
			// Nothing starts when sharing is disabled or the entry is empty, because shareIntent
			// is then null.
			startActivity(shareIntent);
		}
	}
	
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
        // Matches the value stored in permissionRequestCode.
        case (2) : {
            // Only the first result is checked since a single permission is requested; an empty
            // result (a cancelled request) or a denial does nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setWallpaper(pendingPosition);
            }
            return;
        }
        default:
        	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean handled = false;
		// The item id is the adapter position placed there by onCreateContextMenu.
		int pos = item.getItemId();
		if (pos != -1) {
			switch (item.getGroupId()) {
			case 1:
                if (wallpaperEnabled) {
					// The code and position are stored before any request, because the result
					// arrives later in a separate callback.
					permissionRequestCode = 2;
					pendingPosition = pos;
					if (ContextCompat.checkSelfPermission(this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						// When the system says a rationale should be shown, a dialog explains
						// first and only OK issues the request; Cancel drops it.
						if (ActivityCompat.shouldShowRequestPermissionRationale(this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							String rationale = getString(R.string.file_save_permission_request);
							DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int selection) {
									switch (selection) {
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions(Gallery214582.this,
												new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
												permissionRequestCode);
										break;
									case DialogInterface.BUTTON_NEGATIVE:
										break;
									}
								}
							};
							new android.support.v7.app.AlertDialog.Builder(this)
									.setMessage(rationale)
									.setPositiveButton(android.R.string.ok, listener)
									.setNegativeButton(android.R.string.cancel, listener)
									.create().show();
							handled = true;
						} else {
							// just request the permissions
							ActivityCompat.requestPermissions(Gallery214582.this,
									new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
									permissionRequestCode);
							handled = true;
						}
					} else {
						// Permission already granted, so the wallpaper is set at once without a
						// callback round trip.
						setWallpaper(pos);
						handled = true;
					}
				}
				// Group 1 counts as handled even when wallpaper is disabled, so it never reaches
				// the superclass.
				handled = true;
				break;
			// Group 2 is consumed with no action.
			case 2:
				handled = true;
				break;
			case 3:
				if (shareEnabled) {
					sendFile(pos);
				}
				handled = true;
				break;
			}
		}
		
		// Only unknown groups, or a -1 position, are passed to the superclass.
		if (!handled) {
			handled = super.onContextItemSelected(item);
		}
		
		return handled;
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before views are built and unregistered in onDestroy; the two calls must stay
		// paired or the receiver leaks or unregistering throws.
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);
        if (this.themeColor == -1) {
			this.themeColor = ThemeResolver.resolveColor(this);
		}
		initViews();
		
		recyclerView = (RecyclerView)findViewById(R.id.recycler);
		if (null != recyclerView) {
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			final Display display = wm.getDefaultDisplay();
	        final int preferredSize = 3;
	        // Example: a 1920x1080 display gives min(640, 360) = 360; 1920/360 = 5.33, rounded up
	        // to 6 columns.
	        columnWidth = Math.min(display.getWidth() / preferredSize, 
	                display.getHeight() / preferredSize);
	        double dCount = (double) display.getWidth() / columnWidth;
	        spanCount = (int)dCount;
	        // Rounding up means columns are never wider than the first estimate.
	        if (dCount > spanCount) {
	        	spanCount++;
	        }

	        // reset the width, so we get precisely display width in the grid
	        columnWidth = display.getWidth()/spanCount;

	        // Tells RecyclerView its own size does not depend on adapter content, which skips
	        // relayout when items change.
	        recyclerView.setHasFixedSize(true);
	
	        switch (viewTypeSelector) {
			case 0:
				layoutManager = new LinearLayoutManager(this);
				break;
			case 1:
				layoutManager = new GridLayoutManager(this, spanCount);
				break;
			default:
				layoutManager = new LinearLayoutManager(this);
				break;
			}
	
			recyclerView.setLayoutManager(layoutManager);
	
			// The activity is passed as the click listener, so taps end up in onItemClick.
			adapter = new GalleryAdapter(this, columnWidth, this);
	        if (viewTypeSelector == 1){
	            // Spacing is added only for the grid; the linear layout gets none.
	            recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
	        }
	        recyclerView.setAdapter(adapter);
		}
        LinearLayout contentAdLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
    	// The banner is loaded into the same layout that initAds also loads into.
    	AdHelper.loadBanner(this, contentAdLayout);
	}

	@Override
	public void onItemClick(int position) {
    	String activityName = "com.mivorio.dev680484.app794624.Gallery214582_Content";
    	Intent intent;
		try {
			// The target activity is resolved by name at runtime; if the class is absent, the tap
			// does nothing.
			Class<?> cls = Class.forName(activityName);
			intent = new Intent(this, cls);
	 		// CLEAR_TOP reuses an existing content screen in the stack rather than stacking
	 		// another.
	 		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	// The content screen receives the tapped adapter position under the "index_position"
        	// key.
        	intent.putExtra("index_position", position);
	        Navigator.navigate(this, intent);
		} catch (ClassNotFoundException e) {
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}
	
	@Override 
	public void initAds() {
		super.initAds();
        LinearLayout contentAdLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
	    	AdHelper.loadBanner(this, contentAdLayout);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
}
