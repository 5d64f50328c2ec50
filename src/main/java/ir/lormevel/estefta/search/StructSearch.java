/*
 * Holds one search hit: question fields, related id, category title, and the query with its
 * highlight mode.
 */
package ir.lormevel.estefta.search;

public class StructSearch {

    public int Q_QaID;
    public String Q_Question;
    public String Q_Answer;
    public String Q_Title;

    public int R_Item2ID;

    public String C_Title;

    public int searchType;
    public String search;
}
