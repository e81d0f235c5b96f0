/*
 * Persists the equation history as JSON in history.dat through FileStorage. Gson uses the same
 * date pattern for reading and writing, so saved dates read back.
 */
package app.calculator;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import xwj.entity.MyEquation;
import xwj.util.FileStorage;

public class HistoryStorage {
	public static ArrayList<MyEquation> loadHistory(Activity activity) {
		ArrayList<MyEquation> equations = new ArrayList<MyEquation>();
		FileStorage store = new FileStorage();
		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss")
				.create();
		String json = store.readFile(activity, "history.dat");
		Type listType = new EquationListType().getType();
		// A missing file, or JSON that Gson cannot parse, leaves the empty list, so callers get an
		// empty history rather than an exception.
		if (json != null) {
			try {
				equations = gson.fromJson(json, listType);
			} catch (Exception e) {
			}
		}
		return equations;
	}

	public static void saveHistory(Activity activity, List<MyEquation> eqns) {
		FileStorage store = new FileStorage();
		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss")
				.create();
		store.writeFile(activity, "history.dat", gson.toJson(eqns));
	}
}
