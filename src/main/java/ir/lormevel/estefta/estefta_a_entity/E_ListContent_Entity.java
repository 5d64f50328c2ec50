/*
 * Plain public-field holder for one question-and-answer record with its titles.
 */
package ir.lormevel.estefta.estefta_a_entity;

public class E_ListContent_Entity {
    public int _QaID;
    public String _Title;
    public String _Question;
    public String _Answer;
    public String _Main_Title;
}
