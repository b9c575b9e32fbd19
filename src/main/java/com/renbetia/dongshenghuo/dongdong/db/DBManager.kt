package com.renbetia.dongshenghuo.dongdong.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.renbetia.dongshenghuo.dongdong.model.City
import java.io.File

/**
 * The local city list. Its data ships as assets/cities.txt ("name,pinyin" per line); copyDBFile
 * loads it into a SQLite database under the app's databases folder, which the queries then read.
 */
class DBManager(private val context: Context) {

    private val dbFile: File = context.getDatabasePath(DB_NAME)

    /**
     * Builds the database from the asset once; later calls keep the existing file.
     */
    fun copyDBFile() {
        if (dbFile.exists()) return
        dbFile.parentFile?.mkdirs()
        val tmp = File(dbFile.path + ".tmp")
        tmp.delete()
        val db = SQLiteDatabase.openOrCreateDatabase(tmp, null)
        try {
            db.execSQL("CREATE TABLE $TABLE (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, pinyin TEXT NOT NULL)")
            db.beginTransaction()
            try {
                context.assets.open(ASSET_NAME).bufferedReader(Charsets.UTF_8).useLines { lines ->
                    lines.map { it.trim() }
                            .filter { it.isNotEmpty() && !it.startsWith("#") }
                            .forEach {
                                val parts = it.split(",")
                                db.execSQL("INSERT INTO $TABLE (name, pinyin) VALUES (?, ?)",
                                        arrayOf(parts[0].trim(), parts[1].trim()))
                            }
                }
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        } finally {
            db.close()
        }
        tmp.renameTo(dbFile)
    }

    /**
     * Every city, sorted by pinyin so cities with the same initial are contiguous.
     */
    val allCities: MutableList<City>
        get() = query("SELECT name, pinyin FROM $TABLE ORDER BY pinyin, name", null)

    /**
     * Cities whose name or pinyin contains the keyword (case-insensitive), sorted by pinyin.
     */
    fun searchCity(keyword: String): MutableList<City>? {
        val like = "%" + keyword.trim() + "%"
        return query("SELECT name, pinyin FROM $TABLE WHERE name LIKE ? OR pinyin LIKE ? ORDER BY pinyin, name",
                arrayOf(like, like))
    }

    private fun query(sql: String, args: Array<String>?): MutableList<City> {
        val result = ArrayList<City>()
        val db = SQLiteDatabase.openDatabase(dbFile.path, null, SQLiteDatabase.OPEN_READONLY)
        try {
            db.rawQuery(sql, args).use { c ->
                while (c.moveToNext()) {
                    result.add(City(c.getString(0), c.getString(1)))
                }
            }
        } finally {
            db.close()
        }
        return result
    }

    companion object {
        private const val DB_NAME = "china_cities.db"
        private const val ASSET_NAME = "cities.txt"
        private const val TABLE = "city"
    }
}
