/*
 * Registers two small content providers under the media and contacts authorities, so the app's
 * resolver calls land in test code. Media keeps audio rows in an in-memory SQLite table and
 * ignores the URI of every call, while Contacts serves one fixed contact and records the last
 * update it gets. The tests call register before launching the app, keep the Media it returns and
 * close its database in their teardown.
 */
package com.dradelia.freebirdsound;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

/** The host's providers, which Robolectric does not bring: small ones, for the tests. */
class HostProviders {

	/** The media store: audio rows in an SQLite table, typed as audio. */
	static class Media extends ContentProvider {
		SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			// A null path gives an in-memory database, so each provider starts with an empty audio
			// table, and the rows are lost when db is closed.
			db = SQLiteDatabase.create(null);
			db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, mime_type TEXT,"
					+ " artist TEXT, is_ringtone INTEGER, is_notification INTEGER, is_alarm INTEGER, is_music INTEGER)");
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// The URI plays no part here or in delete and update: every call works on the whole
			// audio table, so an id at the end of the URI does not narrow the rows.
			return db.query("audio", projection, selection, args, null, null, sortOrder);
		}

		@Override
		public String getType(Uri uri) {
			return "audio/mpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// db.insert returns the new row id, which is appended to the caller's URI; in a fresh
			// table the first insert under the external audio URI gives that URI plus /1.
			return ContentUris.withAppendedId(uri, db.insert("audio", null, values));
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return db.delete("audio", selection, args);
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return db.update("audio", values, selection, args);
		}
	}

	/** The contacts provider: one contact, Ann, with id 7; it keeps the last update. */
	static class Contacts extends ContentProvider {
		/**
		 * Static so tests read what the app wrote without holding the provider instance that
		 * Robolectric created.
		 */
		static Uri updatedUri;
		static ContentValues updatedValues;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(new String[] { ContactsContract.Contacts._ID,
					ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER });
			// Only a URI ending in 7 finds Ann; any other gives an empty cursor that still has the
			// three columns.
			if ("7".equals(uri.getLastPathSegment())) {
				cursor.addRow(new Object[] { "7", "Ann", 1 });
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return ContactsContract.Contacts.CONTENT_ITEM_TYPE;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			// Records the call and reports one row changed without looking at the selection, so
			// every update the app makes looks successful.
			updatedUri = uri;
			updatedValues = values;
			return 1;
		}
	}

	static Media register() {
		// The Contacts instance is not kept, since its results are read through its static fields.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		return Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
	}
}
