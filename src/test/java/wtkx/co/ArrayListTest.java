/*
 * Checks the package's ArrayList, joining results into strings for comparison. It covers remove by
 * value returning the index, remove of a range returning what was removed, unique, set, insert and
 * inverse.
 */
package wtkx.co;

import static org.junit.jupiter.api.Assertions.*;

import java.util.NoSuchElementException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class ArrayListTest
{
  private static String join( Iterable<String> items )
  {
    final StringBuilder s = new StringBuilder();
    for( String item : items )
    { s.append( item ); }
    return( s.toString() );
  }
  
  private static ArrayList<String> of( String... items )
  {
    final ArrayList<String> list = new ArrayList<String>();
    for( String item : items )
    { list.add( item ); }
    return( list );
  }
  
  @Test
  void removeReturnsIndexAndRefusesAbsent()
  {
    final ArrayList<String> list = of( "a", "b", "c" );
    // b sits at index 1.
    assertEquals( 1, list.remove( "b" ) );
    assertEquals( "ac", join( list ) );
    assertThrows( NoSuchElementException.class, new Executable()
    {
      public void execute()
      { list.remove( "b" ); }
    } );
    assertEquals( -1, list.indexOf( "b" ) );
    // With only a and c left, removing from 1 with an end of 5 returns c and leaves a.
    assertEquals( "c", join( list.remove( 1, 5 ) ) );
    assertEquals( "a", list.last() );
  }
  
  @Test
  void uniqueDropsLaterDuplicates()
  {
    final ArrayList<String> list = of( "a", "b", "a", "c", "b", "a" );
    // unique returns the later duplicates a, b, a in order and leaves abc in the list.
    assertEquals( "aba", join( list.unique() ) );
    assertEquals( "abc", join( list ) );
  }
  
  @Test
  void inverseSetAndInsert()
  {
    final ArrayList<String> list = of( "a", "b" );
    // set with a value already present returns its index, 0. With an absent value it appends it
    // and returns the new index, 2.
    assertEquals( 0, list.set( "a" ) );
    assertEquals( 2, list.set( "c" ) );
    list.insert( "x", 0 );
    // Inserting at 0 gives x,a,b,c, and inverse returns them reversed.
    assertEquals( "cbax", join( list.inverse() ) );
  }
}
