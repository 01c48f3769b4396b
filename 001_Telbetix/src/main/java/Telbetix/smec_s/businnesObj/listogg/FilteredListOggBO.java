/*
 * Declares the message layout for a filtered object list: one string input field that carries the
 * filter attribute values, and a reply of twenty code/description pairs. setValoriFiltro fills the
 * input before the object is executed. After execution, each getCodOggN and getDescOggN reads slot
 * N of the reply by field name and casts it to String. getAllInputDataFields and
 * getAllResponseDataFields expose the two declared arrays.
 */
package Telbetix.smec_s.businnesObj.listogg;

import Telbetix.smec_s.net.NetBaseObject;
import Telbetix.smec_s.net.NetDataField;
import Telbetix.smec_s.net.NetDataFieldException;

public class FilteredListOggBO extends NetBaseObject
{
    /**
     * The only input field, one string of size 1024, addressed by the name "ValoriAttributiFiltro"
     * in setValoriFiltro, so renaming one requires renaming the other.
     */
    NetDataField[] iInputDataFields = {new NetDataField("ValoriAttributiFiltro", NetDataField.TYPE_STRING, 1024, 0)};

    /**
     * Forty reply fields alternating code (size 15) and description (size 35) for slots 1 to 20,
     * so CodOggN sits at index 2(N-1) and DescOggN at 2N-1. For example, CodOgg7 is index 12 and
     * DescOgg7 is index 13. The declared sizes total 20 × (15 + 35) = 1000.
     */
    NetDataField[] iResponseDataFields = { new NetDataField("CodOgg1", NetDataField.TYPE_STRING, 15, 0),
                                           new NetDataField("DescOgg1", NetDataField.TYPE_STRING, 35, 0),      
                                           new NetDataField("CodOgg2", NetDataField.TYPE_STRING, 15, 0),
                                           new NetDataField("DescOgg2", NetDataField.TYPE_STRING, 35, 0),      
                                           new NetDataField("CodOgg3", NetDataField.TYPE_STRING, 15, 0),
                                           new NetDataField("DescOgg3", NetDataField.TYPE_STRING, 35, 0),      
                                           new NetDataField("CodOgg4", NetDataField.TYPE_STRING, 15, 0),
                                           new NetDataField("DescOgg4", NetDataField.TYPE_STRING, 35, 0),      
                                           new NetDataField("CodOgg5", NetDataField.TYPE_STRING, 15, 0),
                                           new NetDataField("DescOgg5", NetDataField.TYPE_STRING, 35, 0),      
                                           new NetDataField("CodOgg6", NetDataField.TYPE_STRING, 15, 0),
                                           new NetDataField("DescOgg6", NetDataField.TYPE_STRING, 35, 0),      
                                           new NetDataField("CodOgg7", NetDataField.TYPE_STRING, 15, 0),
                                           new NetDataField("DescOgg7", NetDataField.TYPE_STRING, 35, 0),      
                                           new NetDataField("CodOgg8", NetDataField.TYPE_STRING, 15, 0),
                                           new NetDataField("DescOgg8", NetDataField.TYPE_STRING, 35, 0),      
                                           new NetDataField("CodOgg9", NetDataField.TYPE_STRING, 15, 0),
                                           new NetDataField("DescOgg9", NetDataField.TYPE_STRING, 35, 0),      
                                           new NetDataField("CodOgg10", NetDataField.TYPE_STRING, 15, 0),
                                           new NetDataField("DescOgg10", NetDataField.TYPE_STRING, 35, 0),      
                                           new NetDataField("CodOgg11", NetDataField.TYPE_STRING, 15, 0),
                                           new NetDataField("DescOgg11", NetDataField.TYPE_STRING, 35, 0),      
                                           new NetDataField("CodOgg12", NetDataField.TYPE_STRING, 15, 0),
                                           new NetDataField("DescOgg12", NetDataField.TYPE_STRING, 35, 0),      
                                           new NetDataField("CodOgg13", NetDataField.TYPE_STRING, 15, 0),
                                           new NetDataField("DescOgg13", NetDataField.TYPE_STRING, 35, 0),      
                                           new NetDataField("CodOgg14", NetDataField.TYPE_STRING, 15, 0),
                                           new NetDataField("DescOgg14", NetDataField.TYPE_STRING, 35, 0),      
                                           new NetDataField("CodOgg15", NetDataField.TYPE_STRING, 15, 0),
                                           new NetDataField("DescOgg15", NetDataField.TYPE_STRING, 35, 0),      
                                           new NetDataField("CodOgg16", NetDataField.TYPE_STRING, 15, 0),
                                           new NetDataField("DescOgg16", NetDataField.TYPE_STRING, 35, 0),      
                                           new NetDataField("CodOgg17", NetDataField.TYPE_STRING, 15, 0),
                                           new NetDataField("DescOgg17", NetDataField.TYPE_STRING, 35, 0),      
                                           new NetDataField("CodOgg18", NetDataField.TYPE_STRING, 15, 0),
                                           new NetDataField("DescOgg18", NetDataField.TYPE_STRING, 35, 0),      
                                           new NetDataField("CodOgg19", NetDataField.TYPE_STRING, 15, 0),
                                           new NetDataField("DescOgg19", NetDataField.TYPE_STRING, 35, 0),      
                                           new NetDataField("CodOgg20", NetDataField.TYPE_STRING, 15, 0),
                                           new NetDataField("DescOgg20", NetDataField.TYPE_STRING, 35, 0)};

    /**
     * Stores the filter string in the input field and is declared to throw NetDataFieldException,
     * which callers must catch or propagate. It has to run before the object is executed for the
     * filter to go with the request.
     */
    public void setValoriFiltro(String aValue) throws NetDataFieldException
    {
      getInputDataField("ValoriAttributiFiltro").setValue(aValue);
    }
    
    /**
     * Reads the first slot's code from the reply; the cast to String matches the TYPE_STRING
     * declaration of CodOgg1 in iResponseDataFields.
     */
    public String getCodOgg1() throws NetDataFieldException
    {
      return (String)getResponseDataField("CodOgg1").getValue();
    }

    /**
     * Description for the same slot as getCodOgg1, declared at index 1 of the reply layout and
     * read by name.
     */
    public String getDescOgg1() throws NetDataFieldException
    {
      return (String)getResponseDataField("DescOgg1").getValue();
    }

    /**
     * From slot 2 on, each getter differs from its neighbours only in the name string, which must
     * match the declaration in iResponseDataFields exactly.
     */
    public String getCodOgg2() throws NetDataFieldException
    {
      return (String)getResponseDataField("CodOgg2").getValue();
    }

    public String getDescOgg2() throws NetDataFieldException
    {
      return (String)getResponseDataField("DescOgg2").getValue();
    }

    /**
     * Slot 3 code, index 4; like every getter here, it returns the value currently held by the
     * named field.
     */
    public String getCodOgg3() throws NetDataFieldException
    {
      return (String)getResponseDataField("CodOgg3").getValue();
    }

    public String getDescOgg3() throws NetDataFieldException
    {
      return (String)getResponseDataField("DescOgg3").getValue();
    }

    /**
     * Slot 4 code at index 6, followed by its description at index 7.
     */
    public String getCodOgg4() throws NetDataFieldException
    {
      return (String)getResponseDataField("CodOgg4").getValue();
    }

    public String getDescOgg4() throws NetDataFieldException
    {
      return (String)getResponseDataField("DescOgg4").getValue();
    }

    public String getCodOgg5() throws NetDataFieldException
    {
      return (String)getResponseDataField("CodOgg5").getValue();
    }

    public String getDescOgg5() throws NetDataFieldException
    {
      return (String)getResponseDataField("DescOgg5").getValue();
    }

    /**
     * Slot 6 code, the eleventh entry (index 10) of iResponseDataFields.
     */
    public String getCodOgg6() throws NetDataFieldException
    {
      return (String)getResponseDataField("CodOgg6").getValue();
    }

    public String getDescOgg6() throws NetDataFieldException
    {
      return (String)getResponseDataField("DescOgg6").getValue();
    }

    public String getCodOgg7() throws NetDataFieldException
    {
      return (String)getResponseDataField("CodOgg7").getValue();
    }

    public String getDescOgg7() throws NetDataFieldException
    {
      return (String)getResponseDataField("DescOgg7").getValue();
    }

    /**
     * Slot 8: code at index 14, description at index 15.
     */
    public String getCodOgg8() throws NetDataFieldException
    {
      return (String)getResponseDataField("CodOgg8").getValue();
    }

    public String getDescOgg8() throws NetDataFieldException
    {
      return (String)getResponseDataField("DescOgg8").getValue();
    }

    public String getCodOgg9() throws NetDataFieldException
    {
      return (String)getResponseDataField("CodOgg9").getValue();
    }

    public String getDescOgg9() throws NetDataFieldException
    {
      return (String)getResponseDataField("DescOgg9").getValue();
    }

    /**
     * Slot 10, the middle of the twenty; its code is at index 18 and its description at index 19.
     */
    public String getCodOgg10() throws NetDataFieldException
    {
      return (String)getResponseDataField("CodOgg10").getValue();
    }

    public String getDescOgg10() throws NetDataFieldException
    {
      return (String)getResponseDataField("DescOgg10").getValue();
    }

    public String getCodOgg11() throws NetDataFieldException
    {
      return (String)getResponseDataField("CodOgg11").getValue();
    }

    public String getDescOgg11() throws NetDataFieldException
    {
      return (String)getResponseDataField("DescOgg11").getValue();
    }

    /**
     * Slot 12 code at index 22; its declared size of 15 is the same for all twenty code fields.
     */
    public String getCodOgg12() throws NetDataFieldException
    {
      return (String)getResponseDataField("CodOgg12").getValue();
    }

    public String getDescOgg12() throws NetDataFieldException
    {
      return (String)getResponseDataField("DescOgg12").getValue();
    }

    public String getCodOgg13() throws NetDataFieldException
    {
      return (String)getResponseDataField("CodOgg13").getValue();
    }

    /**
     * Slot 13 description at index 25, declared with size 35 like every description field.
     */
    public String getDescOgg13() throws NetDataFieldException
    {
      return (String)getResponseDataField("DescOgg13").getValue();
    }

    public String getCodOgg14() throws NetDataFieldException
    {
      return (String)getResponseDataField("CodOgg14").getValue();
    }

    public String getDescOgg14() throws NetDataFieldException
    {
      return (String)getResponseDataField("DescOgg14").getValue();
    }

    /**
     * Slot 15 code, index 28; because fields are found by string, a mismatch in this name is not
     * caught by the compiler.
     */
    public String getCodOgg15() throws NetDataFieldException
    {
      return (String)getResponseDataField("CodOgg15").getValue();
    }

    public String getDescOgg15() throws NetDataFieldException
    {
      return (String)getResponseDataField("DescOgg15").getValue();
    }

    public String getCodOgg16() throws NetDataFieldException
    {
      return (String)getResponseDataField("CodOgg16").getValue();
    }

    public String getDescOgg16() throws NetDataFieldException
    {
      return (String)getResponseDataField("DescOgg16").getValue();
    }

    public String getCodOgg17() throws NetDataFieldException
    {
      return (String)getResponseDataField("CodOgg17").getValue();
    }

    public String getDescOgg17() throws NetDataFieldException
    {
      return (String)getResponseDataField("DescOgg17").getValue();
    }

    /**
     * Slot 18 code at index 34.
     */
    public String getCodOgg18() throws NetDataFieldException
    {
      return (String)getResponseDataField("CodOgg18").getValue();
    }

    public String getDescOgg18() throws NetDataFieldException
    {
      return (String)getResponseDataField("DescOgg18").getValue();
    }

    /**
     * Slot 19: code at index 36, description at index 37.
     */
    public String getCodOgg19() throws NetDataFieldException
    {
      return (String)getResponseDataField("CodOgg19").getValue();
    }

    public String getDescOgg19() throws NetDataFieldException
    {
      return (String)getResponseDataField("DescOgg19").getValue();
    }

    /**
     * Last code slot, index 38; there is no slot 21, so this class reads at most twenty objects
     * from one reply.
     */
    public String getCodOgg20() throws NetDataFieldException
    {
      return (String)getResponseDataField("CodOgg20").getValue();
    }

    /**
     * Last field of the reply array, index 39.
     */
    public String getDescOgg20() throws NetDataFieldException
    {
      return (String)getResponseDataField("DescOgg20").getValue();
    }

    /**
     * Returns the one-element input array itself, not a copy.
     */
    public NetDataField[] getAllInputDataFields()
    {
      return iInputDataFields;
    }

    /**
     * Returns the forty-element reply array itself, in the slot order laid out in
     * iResponseDataFields.
     */
    public NetDataField[] getAllResponseDataFields()
    {
      return iResponseDataFields;
    }

}
