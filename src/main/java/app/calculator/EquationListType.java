/*
 * Captures the generic type ArrayList<MyEquation> so Gson can rebuild typed history lists.
 */
package app.calculator;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import xwj.entity.MyEquation;

final class EquationListType extends TypeToken<ArrayList<MyEquation>> {
}
