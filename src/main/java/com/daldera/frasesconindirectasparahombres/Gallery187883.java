/*
 * Shows a gallery's photos from the app's assets as a grid of square thumbnails. A tap opens a
 * detail activity for that position. A long press offers setting the photo as wallpaper and
 * sharing it. The wallpaper action first needs the storage-write permission, so the chosen
 * position is kept in pendingPosition until the permission result comes back. On older builds, or
 * when no chooser is forced, the asset is streamed straight into WallpaperManager. Otherwise the
 * asset is copied to a public Pictures folder, registered with MediaStore, and offered to other
 * apps through an ACTION_ATTACH_DATA chooser. A receiver for wallpaper-changed broadcasts shows a
 * success toast only while wallpaperPending is set.
 */
package com.daldera.frasesconindirectasparahombres;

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
import android.provider.MediaStore;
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

/**
 * This class represents the activity that displays the photos of the Gallery187883 gallery in a
 * grid. Clicking a photo starts an activity where a single photo can be viewed.
 */
public class Gallery187883 extends AndromoActivity implements PhotoClickListener {

    /**
     * Static so the nested static PhotoViewHolder can read it. It decides both whether a context
     * menu listener is attached and whether the share entry is added.
     */
    private static boolean sharingEnabled = true; // should we give an option to share photos by sending into other apps?

    /**
     * Evaluated once, when the class loads, from FeatureFlags. It gates the wallpaper menu entry,
     * the context menu listener and all of setAsWallpaper.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();

    /**
     * One checker shared by all instances. isParentReachable asks it about this activity with the
     * "material" key.
     */
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

    /**
     * Created in onCreate only when the layout contains the recycler view, so it stays null
     * otherwise.
     */
    PhotoAdapter adapter;

    /**
     * -1 means not looked up yet. onCreate replaces it with the value from SourceIdLookup.
     */
    int sourceId = -1;

    /**
     * Set to 2 before each storage permission request. onRequestPermissionsResult matches on the
     * literal 2, so the two values must stay equal.
     */
    int permissionRequestCode;

    protected RecyclerView recyclerView;

    /**
     * Keeps the long-pressed position across the permission request, so the result callback can
     * set the wallpaper for the photo that was chosen.
     */
    private int pendingPosition;
    private int selectedIndex = -1;

    /**
     * Set to true just before a direct setStream call. It goes back to false on an IOException or
     * once the receiver has shown its toast.
     */
    private boolean wallpaperPending = false;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it only listens while this activity
     * exists.
     */
    private final BroadcastReceiver wallpaperReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) { //if we are expecting the wallpaper to have been set
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                // Clearing the flag means later wallpaper changes made elsewhere do not repeat the
                // success toast.
                wallpaperPending = false;
            }
        }
    };

    // Size of the pictures as currently displayed on the screen
    private int itemSize = 0;

    // The number of columns or rows, depending on how the items are laid out
    private int spanCount = 0;

    // Options for the layout of the photo list
    private final static int LINEAR_LAYOUT = 0;
    private final static int GRID_LAYOUT = 1;

    /**
     * Always GRID_LAYOUT here, so onCreate builds a GridLayoutManager and adds grid spacing.
     */
    private int layoutType = GRID_LAYOUT;

    protected RecyclerView.LayoutManager layoutManager;

    private Uri copyAssetToGallery(int position, boolean isWallpaper) {
        Uri targetFile = null;
        String sAssetFileUrl = getAssetPath(position);
        if (sAssetFileUrl != "") {
            Uri uri = Uri.parse(sAssetFileUrl);
            if (uri != null) {
                final String fileName = uri.getLastPathSegment();

                String baseFileName = fileName;
                // Keeps the dot, so "photo.jpg" gives ".jpg", and that is appended unchanged to
                // the base name later.
                String fileExtension = fileName.substring(fileName.lastIndexOf("."));
                // Wallpaper copies drop the asset's own name and keep only its extension, so
                // repeated wallpaper sets produce wallpaper, wallpaper1, wallpaper2 and so on.
                if (isWallpaper) {
                    if (fileName == null || "".equals(fileName)) {
                        baseFileName = "wallpaper";
                        fileExtension = ".jpg";
                    } else {
                        baseFileName = "wallpaper";
                        fileExtension = fileName.substring(fileName.lastIndexOf("."));
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        baseFileName = "image";
                        fileExtension = ".jpg";
                    }
                }
                File targetDirectory;

                // From API 8 the platform's public Pictures directory is used. Earlier builds
                // build the same "Pictures" subpath by hand under the external storage root.
                if (Build.VERSION.SDK_INT >= 8) {
                    targetDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Frases con Indirectas Hombres");
                } else {
                    targetDirectory = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "Pictures" + File.separator + "Frases con Indirectas Hombres");
                }

                // mkdirs also creates any missing parent directories.
                if (!targetDirectory.exists())
                    targetDirectory.mkdirs();

                String imagePath = targetDirectory.getAbsolutePath();

                if (imagePath != null) {
                    imagePath = uniqueFileUrl(imagePath, baseFileName, fileExtension);
                }

                File to = null;

                Uri imageUri = null;

                if (imagePath != null) {
                    imageUri = Uri.parse(imagePath);
                }

                if (imageUri != null)
                    to = new File(imageUri.getPath());

                // The URI is assigned before the copy, so it is returned even when the copy
                // throws. A failed copy is deleted, and setAsWallpaper checks that the file exists
                // before inserting it into MediaStore.
                targetFile = imageUri;

                if (to != null)
                    try {
                        copyStream(getResources().getAssets().openFd(sAssetFileUrl), to);
                        // The scan request lets the copied file show up in gallery apps and in
                        // MediaStore queries.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        to.delete();
                    }
            }
        }

        return targetFile;
    }

    private static String uniqueFileUrl(String dir, String baseFileName, String fileExt) {

        String theFileName = baseFileName + fileExt;
        File file = new File(dir, theFileName);
        int i = 0;

        // Append a number to the basefilename if a file of that name already exists
        while (file.exists()) {
            i++;
            theFileName = baseFileName + i + fileExt;
            file = new File(dir, theFileName);
        }
        return "file://" + dir + File.separator + theFileName;
    }

    /**
     * Streams the asset into dest in 8192-byte chunks. Any IOException is logged and rethrown, so
     * the caller can delete the partial file. The finally block closes the streams on success and
     * on failure.
     */
    @SuppressWarnings("resource")
    private static void copyStream(final AssetFileDescriptor src, final File dest)
            throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            final byte[] buffer = new byte[8192];
            in = new BufferedInputStream(src.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dest));
            int n = 0;
            // read returns -1 at end of stream and may fill only part of the buffer, so only the
            // first n bytes are written each time.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (final IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    // Closing the BufferedOutputStream flushes its last buffered bytes to the
                    // file. Without this close the copy could end short.
                    out.close();
                }
            } catch (final IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps a grid position to the full-size asset path by indexing the photo_files array and
     * prefixing the gallery's asset folder. An empty entry is returned unprefixed, and callers
     * treat it as "nothing to do". The grid is built from a separate index-files array, so the two
     * arrays are read position for position. An index past the end throws
     * ArrayIndexOutOfBoundsException.
     */
    private String getAssetPath(int item_index) {

        String[] rawAssetPaths = getResources().getStringArray(R.array.Gallery187883_photo_files);

        String sFilePath = rawAssetPaths[item_index];

        if (sFilePath != "") {
            sFilePath = "Gallery187883/gallery_902287_778024_187883/" + sFilePath;
        }
        return sFilePath;
    }

    /**
     * Does nothing when wallpaperEnabled is false. It is called only after the storage permission
     * is granted, either directly from the context menu or from onRequestPermissionsResult.
     */
    private void setAsWallpaper(int position) {
        if (wallpaperEnabled) { //if the wallpaper setting feature is enabled
            // Below API 9, unless WallpaperHelper forces the chooser, the asset stream goes
            // straight to WallpaperManager. The else branch runs for all other cases.
            if ((Build.VERSION.SDK_INT < 9) && !WallpaperHelper.isChooserForced()) {

                //on old devices, just set the wallpaper directly
                String sFilePath = getAssetPath(position);

                if (sFilePath != "") {
                    try {
                        // Set before setStream so that the wallpaper-changed broadcast that
                        // follows finds the flag and shows the success toast.
                        wallpaperPending = true;
                        InputStream stream = getResources().getAssets().open(sFilePath);
                        WallpaperManager manager = WallpaperManager.getInstance(this);
                        try {
                            manager.setStream(stream);
                        } finally {
                            // Closing in finally releases the asset stream even when setStream
                            // throws.
                            stream.close();
                        }
                        getActivityTitleForAnalytics();

                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (wallpaperEnabled) {
                /*on newer devices, launch ACTION_ATTACH_DATA so the user can choose what to
                  set the wallpaper with
                */
                String sFilePath = getAssetPath(position);

                if (sFilePath != "") {
                    Uri contentUri = null;
                    // wallpaperEnabled is true on this path, so the copy is named "wallpaper" plus
                    // the asset's extension.
                    Uri fileUri = copyAssetToGallery(position, wallpaperEnabled);

                    File to = new File(fileUri.getPath());
                    String filePath = to.getAbsolutePath();
                    ContentResolver cr = getContentResolver();
                    // Looks up an existing MediaStore image row whose DATA column equals the
                    // copied file's absolute path.
                    Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media._ID},
                            MediaStore.Images.Media.DATA + "=? ",
                            new String[]{filePath}, null);

                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor
                                .getColumnIndex(MediaStore.MediaColumns._ID));
                        // The row id is appended to the external images URI to form a content URI.
                        // For example, id 42 gives the images content URI followed by "/42".
                        contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
                    } else {
                        // If the file does not exist yet, add it to the
                        // gallery
                        if (to.exists()) {
                            // When no row exists, one is inserted with only the file path, and the
                            // insert's returned URI is used instead. If the file is missing,
                            // contentUri stays null.
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, filePath);
                            contentUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                    }
                    if (cursor != null)
                        cursor.close();

                    // Without a content URI no chooser is shown and the failure toast appears.
                    if (contentUri != null) {
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(contentUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // The grant flags let whichever app the user picks read and write the
                        // image through the content URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        // NEW_TASK is added to the chooser intent itself.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        getActivityTitleForAnalytics();

                        try {
                            startActivity(chooser);
                        } catch (ActivityNotFoundException ex) {
                            // no activity can handle the chooser: use the helper's fallback if
                            // there is one, otherwise set the wallpaper directly
                            if (WallpaperHelper.hasFallback()) {
                                WallpaperHelper.openFallback(this);
                                return;
                            }

                            try {
                                if (sFilePath != "") {
                                    try {
                                        // Same direct WallpaperManager path as on old devices,
                                        // used here as the last resort.
                                        wallpaperPending = true;
                                        InputStream stream = getResources().getAssets().open(sFilePath);
                                        WallpaperManager manager = WallpaperManager.getInstance(this);
                                        try {
                                            manager.setStream(stream);
                                        } finally {
                                            stream.close();
                                        }

                                        getActivityTitleForAnalytics();

                                    } catch (IOException e) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast
                                                .LENGTH_LONG).show();

                                    }
                                }
                            } catch (NullPointerException npe) {
                            }
                        }
                    } else {
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Loads the detail activity class by name at runtime. If that class cannot be found, the
     * exception is swallowed and the tap does nothing. CLEAR_TOP reuses an existing instance above
     * in the back stack. The tapped position travels in the "index_position" extra.
     */
    @Override
    public final void onPhotoClick(int position) {
        Class<?> nextActivityClass;
        try {
            nextActivityClass = Class.forName("com.daldera.frasesconindirectasparahombres."
                    + "Gallery187883"
                    + "_Content");
            Intent nextActivityIntent = new Intent(this, nextActivityClass);
            nextActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            nextActivityIntent.putExtra("index_position", position);
            Navigator.launch(this, nextActivityIntent);
        } catch (ClassNotFoundException ex) {
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery187883_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // The parent activity class names come from a string-array resource rather than being
        // fixed in code.
        return (getResources().getStringArray(R.array.activity_000_classes));
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Reads the menu item's id as the adapter position and its group id as the action, as set up
     * in PhotoViewHolder.onCreateContextMenu: 3 shares, 1 sets the wallpaper, and 2 is consumed
     * with no action. An id of -1, or any other group, goes to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = false;
        final int position = item.getItemId();

        if (position != -1) {
            switch (item.getGroupId()) {
                case 3: //share
                    Intent shareIntent = null;
                    if (sharingEnabled) {
                        // Shares through the app's FileAssetProvider content authority, with the
                        // asset path appended. This lets the receiving app read the asset without
                        // copying it to storage first.
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        String sFilePath = getAssetPath(position);
                        if (sFilePath != "") {
                            shareIntent.putExtra(Intent.EXTRA_STREAM,
                                    Uri.parse("content://com.daldera.frasesconindirectasparahombres.provider"
                                            + ".FileAssetProvider/" + sFilePath));
                            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));

                        } else {
                            shareIntent = null;
                        }
                    }

                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                    // The menu event counts as handled even when sharing is disabled or the path
                    // is empty, so the superclass never sees group 3.
                    result = true;
                    break;
                case 1: //wallpaper
                    if (wallpaperEnabled) {
                        // The position is stored before any asynchronous permission dialog,
                        // because the request result arrives later in a separate callback.
                        pendingPosition = position;
                        //permission needs to be requested before attempting to set wallpaper
                        permissionRequestCode = 2;
                        if (ContextCompat.checkSelfPermission(this,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            // When Android advises explaining the request, a dialog is shown
                            // first. Only OK actually requests the permission. Cancel leaves the
                            // wallpaper unset.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                final DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery187883.this,
                                                        new String[]{android.Manifest.permission.
                                                                WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                                break;

                                            case DialogInterface.BUTTON_NEGATIVE:
                                                break;
                                        }
                                    }
                                };

                                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
                                builder.setMessage(message)
                                        .setPositiveButton(android.R.string.ok, buttonListener)
                                        .setNegativeButton(android.R.string.cancel, buttonListener)
                                        .create().show();
                            } else {
                                // The result of this request arrives in onRequestPermissionsResult
                                // under code 2.
                                ActivityCompat.requestPermissions(this,
                                        new String[]{android.Manifest.permission.
                                                WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                            }
                        } else {
                            // already have permission, proceed
                            setAsWallpaper(pendingPosition);
                        }
                    }
                    result = true;
                    break;
                case 2:
                    result = true;
                    break;
                default:
                    result = super.onContextItemSelected(item);
                    break;
            }
        } else {
            result = super.onContextItemSelected(item);
        }

        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter wallpaperChangedFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);

        // Registered before the views are set up and paired with unregisterReceiver in onDestroy.
        // Without the unregister the receiver would leak.
        registerReceiver(wallpaperReceiver, wallpaperChangedFilter);


        if (sourceId == -1) {
            // Only fills the value if it still holds the -1 "not looked up" marker.
            sourceId = SourceIdLookup.get(this);
        }

        setToolbarTitle(R.string.Gallery187883_activity_title);

        // Obtain a reference to the recycler view
        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        if (recyclerView != null) {

            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            // Picks a cell about a third of the shorter screen side. For portrait 1080x1920:
            // cellSize = min(360, 640) = 360, spanCount = 3, and since 3 < 3.0 is false, itemSize
            // = 360. For landscape 1920x1080: cellSize = 360, and 1920/360 gives 5, which is less
            // than 5.33, so spanCount becomes 6 and itemSize = 320.
            int cellSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);

            spanCount = display.getWidth() / cellSize;

            // Rounds the column count up rather than down, so a cell is never wider than cellSize
            // and the columns fill the full width.
            if (spanCount < (double) display.getWidth() / cellSize)
                spanCount = spanCount + 1;

            // The width is split evenly over the columns. This value becomes each thumbnail's
            // width and height, so the cells are square.
            itemSize = display.getWidth() / spanCount;

            // Item size does not depend on content, so the RecyclerView can skip relayout when the
            // adapter changes.
            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case LINEAR_LAYOUT:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case GRID_LAYOUT:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            // This activity is passed as the click listener, so a tap on a holder ends up in
            // onPhotoClick.
            adapter = new PhotoAdapter(this, itemSize, this);

            // Add spacing if we are in a grid
            if (layoutType == GRID_LAYOUT){
                // Spacing is added only for the grid layout.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);

        }

        // Ads go into contentAdLayout here and again from onDelayedAdLoad.
        AdLoader.loadAds(Gallery187883.this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAds(Gallery187883.this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy. Unregisters the receiver registered in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // An empty result array means the request was cancelled. Only the first entry is
                // checked because exactly one permission was requested.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingPosition);
                }
            }
                break;
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        // override default layout resource here to specify a different one
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Binds thumbnail assets to square image cells. Images are fetched through the shared
     * ImageCache, and each holder passes taps and context-menu requests back to the activity by
     * adapter position.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        private int itemSize = 0;
        Resources resources;

        String[] photoFiles;
        /**
         * This is the thumbnail array, which is separate from the full-size photo_files array that
         * getAssetPath reads. The item count comes from this one.
         */
        int photoFilesArrayId = R.array.Gallery187883_photo_index_files;
        private PhotoClickListener clickListener;

        private ImageCache imageCache = null;

        public PhotoAdapter(Context ctx, int itemSize, PhotoClickListener listener) {
            inflater = LayoutInflater.from(ctx);
            // Obtained through getInstance, so every adapter created from the same context-backed
            // call works with the cache it returns.
            imageCache = ImageCache.getInstance(ctx);
            resources = ctx.getResources();
            photoFiles = resources.getStringArray(photoFilesArrayId);
            this.itemSize = itemSize;
            this.clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
            if ((photoViewHolder != null) && (photoViewHolder.thumbnail != null)) {
                // Uses the same asset folder prefix as getAssetPath, but takes the file name from
                // the thumbnail array.
                final String path = "Gallery187883/gallery_902287_778024_187883/" + photoFiles[i];
                ImageLoadCallback cb = new ImageLoadCallback(photoViewHolder.thumbnail, path);
                // The tag records the path this view is waiting for. On a cache hit the drawable
                // is shown at once and the tag is cleared. On a miss the tag keeps the path and cb
                // is handed to the cache.
                photoViewHolder.thumbnail.setTag(path);
                BitmapDrawable cachedImage = imageCache.getDrawable(path, cb);
                if (cachedImage != null) {
                    photoViewHolder.thumbnail.setImageDrawable(cachedImage);
                    photoViewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            // Each holder gets the item size and listener, so it can size its thumbnail and report
            // clicks.
            return new PhotoViewHolder(root, itemSize, clickListener);
        }

        /**
         * Forwards a tap as onPhotoClick with the current adapter position. It builds a context
         * menu whose groups 1 and 3 match the switch in onContextItemSelected.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View
                .OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private PhotoClickListener clickListener;

            public PhotoViewHolder(View itemView, int itemSize, PhotoClickListener listener) {
                super(itemView);
                this.clickListener = listener;
                itemView.setOnClickListener(this);
                // The context menu listener is attached only when at least one menu entry can
                // exist, so otherwise a long press opens no menu.
                if (wallpaperEnabled || sharingEnabled)
                    itemView.setOnCreateContextMenuListener(this);
                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces a square itemSize-by-itemSize thumbnail whatever the inflated layout
                    // says.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
                }
            }

            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // getAdapterPosition returns -1 while the item is being laid out or removed.
                    // That value is passed on unchanged.
                    final int position = getAdapterPosition();
                    clickListener.onPhotoClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v,
                                                  ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes each menu item's id, and the group id encodes the action.
                // onContextItemSelected reads both back, sending id -1 to the superclass.
                final int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled)
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                if (sharingEnabled)
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
            }

        }
    }
}
