package wtkx.co;

import static org.junit.jupiter.api.Assertions.*;

import java.util.NoSuchElementException;

import org.junit.jupiter.api.Test;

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
    assertEquals( 1, list.remove( "b" ) );
    assertEquals( "ac", join( list ) );
    assertThrows( NoSuchElementException.class, () -> list.remove( "b" ) );
    assertEquals( -1, list.indexOf( "b" ) );
    assertEquals( "c", join( list.remove( 1, 5 ) ) );
    assertEquals( "a", list.last() );
  }
  
  @Test
  void uniqueDropsLaterDuplicates()
  {
    final ArrayList<String> list = of( "a", "b", "a", "c", "b", "a" );
    assertEquals( "aba", join( list.unique() ) );
    assertEquals( "abc", join( list ) );
  }
  
  @Test
  void inverseSetAndInsert()
  {
    final ArrayList<String> list = of( "a", "b" );
    assertEquals( 0, list.set( "a" ) );
    assertEquals( 2, list.set( "c" ) );
    list.insert( "x", 0 );
    assertEquals( "cbax", join( list.inverse() ) );
  }
  
  @Test
  void cloneHasItsOwnElements()
  {
    final ArrayList<String> list = of( "a", "b" );
    final ArrayList<String> copy = list.clone();
    copy.add( "c" );
    copy.update( 0, "z" );
    assertEquals( "ab", join( list ) );
    assertEquals( "zbc", join( copy ) );
  }
}
