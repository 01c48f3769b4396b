/*
 * Multimap that keeps, for each key in a Hashtable, a Vector of values in insertion order,
 * including repeated values. size and keys count keys, not values; getCount gives the number of
 * values for one key.
 */
package Telbetix.smec_s.utility.collections;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class HashBag
{
   private final Hashtable hashtable=new Hashtable();

   public int size()
   {
      return hashtable.size();
   }

   public boolean isEmpty()
   {
      return hashtable.isEmpty();
   }

   public Enumeration keys()
   {
      return hashtable.keys();
   }


   public Object get(Object key,int index)
   {
      Vector list=(Vector)hashtable.get(key);
      if(list!=null)
      {
         return list.elementAt(index);
      }
      return null;
   }

   public void put(Object key,Object value)
   {
      Vector list=(Vector)hashtable.get(key);
      if(list==null)
      {
         list=new Vector(1);
         hashtable.put(key,list);
      }
      list.addElement(value);
   }

   public Object[] remove(Object key)
   {
      // Drops the whole key and returns its values as an array, which is empty when the key is
      // absent.
      Vector list=(Vector)hashtable.remove(key);
      if(list==null)
         return new Object[0];
      Object o[] = new Object[list.size()];

      for(int i=0;i<o.length;i++)
      {
         o[i]=list.elementAt(i);
      }
      return o;
   }


   public Object remove(Object key,int index)
   {
       Vector list=(Vector)hashtable.get(key);
       if(list!=null)
       {
           Object o= list.elementAt(index);

           // The Vector stays in the table even once it is emptied, so its key is still reported
           // by keys() and size().
           list.removeElementAt(index);

           return o;
       }


       return null;
   }

   public boolean remove(Object key,Object obj)
   {
       Vector list = (Vector)hashtable.get(key);
       return list!=null && list.removeElement(obj);
   }




   public int getCount(Object key)
   {
      Vector list = (Vector)hashtable.get(key);
      if (list!=null)
      {
         return list.size();
      }
      return 0;
   }
}
