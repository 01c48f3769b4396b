package Telbetix.smec_s.utility.collections;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Vector;

/**
 * <p>Extension of class Vector that adds sort functionality.</p>
 * <p>Elements in the vector can be sorted and searched (binary search).</p>
 * <p>Extends Vector to work simply as a Vector (i.e. no visibility changes) if needed.</p>
 *
 */
public class SortableVector
extends
Vector
{	       
    /**
     * Every add and insert override clears sorted, so indexOf uses a linear search until the next
     * sort.
     */
    boolean sorted; 
    Comparator comparator;
    
         
    public SortableVector() {
    }

    
    public SortableVector(int initialCapacity,int capacityIncrement) {
        super(initialCapacity,capacityIncrement);
    }

    
    public SortableVector(int initialCapacity) {
        super(initialCapacity);
    }

    
    public SortableVector(Collection c) {
        super(c);
    }            
        
    
    public boolean isSorted() {
        return sorted;
    }
    
    
    public Comparator getComparator() {
        return comparator;
    }
    
    
    public void setComparator(Comparator comparator) {
        this.comparator=comparator;
        
        sorted=false;
    }    

  
    public void add(int index,Object element) {
        super.add(index,element);

        sorted=false;
    }
    

    public synchronized boolean add(Object o) {
        sorted=false;
        
        return super.add(o);
    }                
    
    
    public synchronized boolean addAll(Collection c) {         
        sorted=false;
        
        return super.addAll(c);
    }          
    
            
    public synchronized boolean addAll(int index,Collection c) {                
        sorted=false;
        
        return super.addAll(index,c);
    }   
    
        
    public synchronized void addElement(Object obj) {       
        sorted=false;
        
        super.addElement(obj);
    }    
             
    
    public synchronized void insertElementAt(Object obj,int index) {      
        sorted=false;
        
        super.insertElementAt(obj,index);
    }
    
    
    public synchronized Object set(int index,Object element) {
        sorted=false;
        
        return super.set(index,element);
    }
    
    
    public synchronized void setElementAt(Object obj,int index) {
        sorted=false;
        
        super.setElementAt(obj,index);
    }
    
    
    /**
     * Sort using the comparator given by setComparator() or by a previous sort(c) 
     */
    public synchronized void sort() {
        sort(comparator);
    }
    
        
    /**    
    * @param c Comparator retained for future sorting
    */        
    public synchronized void sort(Comparator c) {
        // Nothing happens while sorted is still true, unless a different comparator is passed.
        // setComparator clears the flag so the next sort runs.
        if (!sorted||c!=null&&c!=comparator) {
            // A null argument falls back to the stored comparator. If both are null, Arrays.sort
            // uses natural ordering and the elements must be Comparable.
            if (c==null) c=comparator;
            
            comparator=c;                            
            
            if (elementCount==0) {            
                sorted=true;

                return;
            }

            Arrays.sort(elementData,0,size(),c);
                        
            sorted=true;                                                           
        }        
    }
                                            
     
    /**
    * <p>Find element using comparator set with sort(c)</p>
    */                                                                                                                                                                    
    // ambiguity exists if the comparator is used for searching but returns 0 for some
    // elements    
    public synchronized int indexOf(Object elem) {               
        if (sorted&&comparator!=null) {                           
            // An absent element gives -(insertion point)-1 instead of -1; for example, 4 in
            // [1,3,5] gives -3. Equal-comparing elements make the index returned among them
            // unspecified.
            return Arrays.binarySearch(elementData,0,elementCount,elem,comparator);
        }
        else {                        
            return super.indexOf(elem);    
        }    
    }                             
}
