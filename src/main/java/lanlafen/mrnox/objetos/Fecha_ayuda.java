/*
 * Date and time helpers that turn the current time, Date objects or date text into display
 * strings, mostly with Spanish day and month names. Most String-taking methods follow one pattern:
 * they do nothing when the input is the text "null", parse it with a fixed input pattern, usually
 * yyyy-MM-dd, reformat it with an output pattern, and on a ParseException print the stack trace
 * and return null. Every method builds its own SimpleDateFormat objects, so no formatter state is
 * shared between calls. Only FechaCompleta also checks for a null reference; the others call
 * contentEquals on the argument directly.
 */
package lanlafen.mrnox.objetos;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class Fecha_ayuda {
	
	  SimpleDateFormat df2= new SimpleDateFormat("EE, dd MMM yyyy HH:mm", new java.util.Locale("ES"));

/**
 * Returns the current instant through the default Calendar.
 */
public Date Fecha_ahora()
{

	Calendar calendario= GregorianCalendar.getInstance();
	Date fecha_ahora = calendario.getTime();

    return fecha_ahora;
    
}
/**
 * Formats the current time in 24-hour form in the default time zone, for example 21:05.
 */
public String Hora_ahora()
{
	
	 DateFormat df = new SimpleDateFormat("HH:mm");
	 Calendar calendario= GregorianCalendar.getInstance();
     
	 return df.format(calendario.getTime());
	 
    
}
public String Fecha_ahora_completa()
{
	
  // Uses full Spanish day and month names, which come out in lower case, in the shape weekday, dd
  // month yyyy.
  DateFormat df = new SimpleDateFormat("EEEE, dd MMMM yyyy",  new java.util.Locale("ES"));
  Calendar calendario= GregorianCalendar.getInstance();
     
  return df.format(calendario.getTime());
	 
    
}

/**
 * A null Date gives an empty string rather than null.
 */
public String Devolver_hora_string(Date f)
{
	
	 String fecha=""; 
	 DateFormat df = new SimpleDateFormat("HH:mm");
	 
	 
    if(f != null)
    {
    	fecha =df.format(f);
    }
    
   return fecha;
    
	 
}
public String Devolver_fecha_string(Date f)
{
	
	 String fecha=""; 
	 DateFormat df = new SimpleDateFormat("EEEE, dd MMMM yyyy",  new java.util.Locale("ES"));
	 
    if(f != null)
    {
    	fecha =df.format(f);
    }
    
   return fecha;
    
	 
}
public String Devolver_fecha_string2(Date f)
{
	
	 String fecha=""; 
	 DateFormat df = new SimpleDateFormat("EE, dd MMM yyyy", new java.util.Locale("ES"));
	 
    if(f != null)
    {
    	fecha =df.format(f);
    }
    
   return fecha;
    
	 
}

/**
 * No locale is given, so the month abbreviation follows the JVM's default locale, not Spanish.
 */
public String FechaDDMM(String aux)
{
	
	 String fecha=null;
	 
	if(!aux.contentEquals("null"))
	{
	 DateFormat df = new SimpleDateFormat("dd-MMM");
	 SimpleDateFormat formatoDelTexto = new SimpleDateFormat("yyyy-MM-dd");
	 
	try {
		fecha=df.format(formatoDelTexto.parse(aux));
	} catch (ParseException e) {
		e.printStackTrace();
	}
	
	
	}
   return fecha;
    
	 
}

public String FechaActividad(String aux)
{
	
	 String fecha=null;
	 
	if(!aux.contentEquals("null"))
	{
	 // The input has no time part, so the parsed Date falls at midnight and the HH:mm part of the
	 // output is always 00:00.
	 DateFormat df = new SimpleDateFormat("EE, dd MMM yyyy HH:mm", new java.util.Locale("ES"));
	 SimpleDateFormat formatoDelTexto = new SimpleDateFormat("yyyy-MM-dd");
	 
	try {
		fecha=df.format(formatoDelTexto.parse(aux));
	} catch (ParseException e) {
		e.printStackTrace();
	}
	
	
	}
   return fecha;
    
	 
}
public String FechaCompleta(String aux)
{
	
	 String fecha=null;
	 
	// The outer test keeps a null reference from reaching contentEquals, so null and "null" both
	// return null.
	if(aux!=null){if(!aux.contentEquals("null"))
	{
	 DateFormat df = new SimpleDateFormat("EEEE, dd MMMM yyyy", new java.util.Locale("ES"));
	 SimpleDateFormat formatoDelTexto = new SimpleDateFormat("yyyy-MM-dd");
	 
	try {
		fecha=df.format(formatoDelTexto.parse(aux));
	} catch (ParseException e) {
		e.printStackTrace();
	}
	
	
	}}
   return fecha;
    
	 
}


public String FechaActividad2(String aux)
{
	
	 String fecha=null;
	 
	if(!aux.contentEquals("null"))
	{
	 DateFormat df = new SimpleDateFormat("EE, dd MMM yyyy", new java.util.Locale("ES"));
	 SimpleDateFormat formatoDelTexto = new SimpleDateFormat("yyyy-MM-dd");
	 
	try {
		fecha=df.format(formatoDelTexto.parse(aux));
	} catch (ParseException e) {
		e.printStackTrace();
	}
	
	
	}
   return fecha;
    
	 
}

public String FechaDDMMYYYY(String aux)
{
	
	 String fecha=null;
	 
	if(!aux.contentEquals("null"))
	{
	 // With three y letters the year is printed in full, so a four-digit year comes out unchanged
	 // rather than cut to two digits.
	 DateFormat df = new SimpleDateFormat("dd-MMM-yyy");
	 SimpleDateFormat formatoDelTexto = new SimpleDateFormat("yyyy-MM-dd");
	 
	try {
		fecha=df.format(formatoDelTexto.parse(aux));
	} catch (ParseException e) {
		e.printStackTrace();
	}
	
	
	}
    return fecha;
    
	 
}
public String FechaDDMMYYYYbarra(String aux)
{
	
	 String fecha=null;
	 
	if(!aux.contentEquals("null"))
	{
	 DateFormat df = new SimpleDateFormat("dd/MMM/yyy");
	 SimpleDateFormat formatoDelTexto = new SimpleDateFormat("yyyy-MM-dd");
	 
	try {
		fecha=df.format(formatoDelTexto.parse(aux));
	} catch (ParseException e) {
		e.printStackTrace();
	}
	
	
	}
    return fecha;
    
	 
}

public String FechaDDmmYYYYbarra(String aux)
{
	
	 String fecha=null;
	 
	if(!aux.contentEquals("null"))
	{
	 DateFormat df = new SimpleDateFormat("dd/MM/yyy");
	 SimpleDateFormat formatoDelTexto = new SimpleDateFormat("yyyy-MM-dd");
	 
	try {
		fecha=df.format(formatoDelTexto.parse(aux));
	} catch (ParseException e) {
		e.printStackTrace();
	}
	
	
	}
    return fecha;
    
	 
}

public String FechaSEMANA(String aux)
{
	
	 String fecha=null;
	 
	if(!aux.contentEquals("null"))
	{
	 // The weekday name follows the JVM's default locale, because no locale is given here.
	 DateFormat df = new SimpleDateFormat("EEEE");
	 SimpleDateFormat formatoDelTexto = new SimpleDateFormat("yyyy-MM-dd");
	 
	try {
		fecha=df.format(formatoDelTexto.parse(aux));
	} catch (ParseException e) {
		e.printStackTrace();
	}
	
	
	}
  return fecha;
    
	 
}


public String HoraHHMM(String aux)
{
	
	 String fecha=null;
	 
	if(!aux.contentEquals("null"))
	{
	 DateFormat df = new SimpleDateFormat("HH:mm");
	 // Parsing with seconds and formatting without them drops the seconds, so "23:45:10" becomes
	 // "23:45".
	 SimpleDateFormat formatoDelTexto = new SimpleDateFormat("HH:mm:ss");
	 
	try {
		
		fecha=df.format(formatoDelTexto.parse(aux));
		
	} catch (ParseException e) {
		e.printStackTrace();
	}
	
	
	}
  return fecha;
    
	 
}
public String HoraHHMM2(String aux)
{
	
	 String fecha=null;
	 
	if(!aux.contentEquals("null"))
	{
	 DateFormat df = new SimpleDateFormat("HH:mm");
	 // Expects a full timestamp and keeps only its hour and minute.
	 SimpleDateFormat formatoDelTexto = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	 
	try {
		
		fecha=df.format(formatoDelTexto.parse(aux));
		
	} catch (ParseException e) {
		e.printStackTrace();
	}
	
	
	}
  return fecha;
    
	 
}
public String HoraHHMM3(String aux)
{
	
	 String fecha=null;
	 
	if(!aux.contentEquals("null"))
	{
	 DateFormat df = new SimpleDateFormat("HH:mm");
	 // Input and output patterns are the same, so the call normalises the text, for example "9:5"
	 // becomes "09:05".
	 SimpleDateFormat formatoDelTexto = new SimpleDateFormat("HH:mm");
	 
	try {
		
		fecha=df.format(formatoDelTexto.parse(aux));
		
	} catch (ParseException e) {
		e.printStackTrace();
	}
	
	
	}
  return fecha;
    
	 
}

public String HoraHHMMampm(Date aux)
{
	
	 String fecha=null;
	 
	if(aux != null)
	{
	 // Uses a 12-hour clock with English AM and PM markers, so 21:05 becomes "9:05 PM".
	 DateFormat df = new SimpleDateFormat("h:mm a", Locale.ENGLISH );
	 
	 fecha=df.format(aux);
	
	}

	return fecha;
    
	 
}
public String HoraHHMMampmString(String aux)
{
	
	 String fecha=null;
	 
	if(!aux.contentEquals("null"))
	{
	 DateFormat df = new SimpleDateFormat("h:mm a", Locale.ENGLISH);
	 SimpleDateFormat formatoDelTexto = new SimpleDateFormat("HH:mm");
	 
	try {
		
		fecha=df.format(formatoDelTexto.parse(aux));
		
	} catch (ParseException e) {
		e.printStackTrace();
	}
	
	
	}
	
   
    
	return fecha;
	 
}

/**
 * A null argument gives "", an empty string is returned unchanged, and otherwise only the first
 * character is upper-cased, so "viernes" becomes "Viernes".
 */
public String PrimeraLetraMayuscula(String original) {                
    if(original != null)
    {
    	if(original.length() != 0)
        {
    		original = original.substring(0, 1).toUpperCase() + original.substring(1);            
        }
    	
    }
    else
    {
    	original="";
    }
    

    return original;
}


public String FechaListaTitulo(String aux)
{
	
	 String fecha=null;
	 
	if(!aux.contentEquals("null"))
	{
	 DateFormat df = new SimpleDateFormat("EEE dd MMM", new java.util.Locale("ES"));
	 SimpleDateFormat formatoDelTexto = new SimpleDateFormat("yyyy-MM-dd");
	 
	try {
		fecha=df.format(formatoDelTexto.parse(aux));
	} catch (ParseException e) {
		e.printStackTrace();
	}
	
	
	}
   return fecha;
    
	 
}



public String FechaCompletaampm(String aux)
{
	
	 String fecha=null;
	 
	if(!aux.contentEquals("null"))
	{
	 // The output uses HH, so the time is printed in 24-hour form with no AM or PM marker.
	 DateFormat df = new SimpleDateFormat("EEEE, dd MMMM yyyy HH:mm", new java.util.Locale("ES"));
	 SimpleDateFormat formatoDelTexto = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	 
	try {
		fecha=df.format(formatoDelTexto.parse(aux));
	} catch (ParseException e) {
		e.printStackTrace();
	}
	
	
	}
   return fecha;
    
	 
}

public String FechaCompletaampmString(String aux)
{
	
	 String fecha=null;
	 
	if(!aux.contentEquals("null"))
	{
	 // The date part of the timestamp is dropped, and only the time is shown in 12-hour English
	 // form, so 21:05:00 gives "9:05 PM".
	 DateFormat df = new SimpleDateFormat("h:mm a", Locale.ENGLISH );
	 SimpleDateFormat formatoDelTexto = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	 
	try {
		fecha=df.format(formatoDelTexto.parse(aux));
	} catch (ParseException e) {
		e.printStackTrace();
	}
	
	
	}
	return fecha;
    
	 
}

/**
 * Returns true only when now is strictly later than d plus two calendar days at the same time of
 * day. A d of 20:00 stays false until just after 20:00 two days later, and a null d gives false.
 */
public Boolean comprobarFecha2Dias(Date d)
{
	Boolean caducada = false;
	
	Date strDate = new Date();
	Date strDateDaydude;
	Calendar c = Calendar.getInstance();
	
	if(d!=null)
	{
		c.setTime(d);
		c.add(Calendar.DATE, 2);
		strDateDaydude = new Date(c.getTimeInMillis());
		if(strDate.after(strDateDaydude)){
		    caducada=true;
		    }
	}
	
	
	return caducada;
    
	 
}

/**
 * Returns null when the text does not match yyyy-MM-dd, after printing the stack trace.
 */
public Date dameFechaDate(String d)
{
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	Date strDate = null;
	
	
	try {
		strDate = sdf.parse(d);
	} catch (ParseException e) {
		e.printStackTrace();
	}
	
	return strDate;
    
	 
}


	}
