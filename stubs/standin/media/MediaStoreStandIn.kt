// Stand-in for Android's media provider (authority "media", behind MediaStore): inserted rows are kept
// in memory and each row's file lies under the app's files folder (media-standin/<id>), opened with
// openFileDescriptor; update merges values (IS_PENDING 1 -> 0 publishes), query lists the rows (an item URI its own).
package standin.media

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import java.io.File

class MediaStoreStandIn : ContentProvider() {
    /** Rows by id, with the file each holds. */
    val rows = linkedMapOf<Long, ContentValues>()
    private val dir by lazy { File(context!!.filesDir, "media-standin").apply { mkdirs() } }

    fun file(id: Long) = File(dir, id.toString())

    override fun onCreate() = true

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val id = (rows.keys.maxOrNull() ?: 0) + 1
        rows[id] = ContentValues(values ?: ContentValues()).apply { put(MediaStore.MediaColumns._ID, id) }
        file(id).createNewFile()
        return ContentUris.withAppendedId(uri, id)
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(file(ContentUris.parseId(uri)), ParcelFileDescriptor.parseMode(mode))

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?): Int {
        val row = rows[ContentUris.parseId(uri)] ?: return 0
        values?.let { row.putAll(it) }
        return 1
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
        // An item URI (…/<id>) answers its own row only; without a projection, every column the rows hold.
        val picked = if (uri.lastPathSegment?.toLongOrNull() != null) listOfNotNull(rows[ContentUris.parseId(uri)]) else rows.values.toList()
        val columns = projection ?: (listOf(MediaStore.MediaColumns._ID) + picked.flatMap { it.keySet() }).distinct().toTypedArray()
        return MatrixCursor(columns).apply { picked.forEach { row -> addRow(columns.map { row.get(it) }) } }
    }

    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) =
        if (rows.remove(ContentUris.parseId(uri)) != null) 1.also { file(ContentUris.parseId(uri)).delete() } else 0

    override fun getType(uri: Uri) = rows[ContentUris.parseId(uri)]?.getAsString(MediaStore.MediaColumns.MIME_TYPE)
}
