/*
 * Joins several filters into one parenthesised selection with AND and collects their bound values
 * in the same order, so each placeholder lines up with its argument.
 */
package co.selrania.android.orm.query.filter;

public class AndFilter implements IFilter {
    private IFilter[] mFilters;

    public AndFilter(IFilter ... filters) {
        mFilters = filters;
    }

    @Override
    public String getSelectionString() {
        // Two children giving "a = ?" and "b = ?" produce "( a = ? AND b = ? )"; with no children
        // the result is "(  )".
        String answer = "( ";

        for (int i = 0; i < mFilters.length; i++) {
            answer += mFilters[i].getSelectionString();

            if (i != mFilters.length - 1) {
                answer += " AND ";
            }
        }

        answer += " )";

        return answer;
    }

    @Override
    public String[] getValues() {
        Object[][] arrays = new Object[mFilters.length][];

        for (int i = 0; i < mFilters.length; i++) {
            arrays[i] = mFilters[i].getValues();
        }

        // A child returning null values adds no arguments, but its selection text is still
        // included.
        Object[] merged = mergeArrays(arrays);

        String values[] = new String[merged.length];

        for (int i = 0; i < merged.length; i++) {
            values[i] = (String)merged[i];
        }

        return values;
    }

    /**
     * The first pass sizes the result and the second copies it, keeping child order and the order
     * within each child.
     */
    private Object[] mergeArrays(Object[] ... arrays) {
        int answerSize = 0;

        for (Object[] array : arrays) {
            if (array != null) {
                answerSize += array.length;
            }
        }

        Object[] answer = new Object[answerSize];

        int index = 0;

        for (Object[] array : arrays) {
            if (array != null) {
                for (Object obj : array) {
                    answer[index++] = obj;
                }
            }
        }

        return answer;
    }
}
