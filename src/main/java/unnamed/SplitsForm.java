package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Form;

/*
 * Displays the splits of the current track
 * 
 */
public final class SplitsForm extends Form {
	private static String title="Splits";
	
	public SplitsForm(TrackManager model) {
		// Unit codes 2, 1 and 0 pick the title; any other code leaves the title empty.
		super(""); //title is set below
			
		//first set the correct title for the units used
		String titleText="";
		switch(model.getUnit()){
		case 2: titleText=title + " per km";break;  
		case 1: titleText=title + " per m";break; 
		case 0: titleText=title + " per nm";break; 
		}
		setTitle(titleText);
		
        Vector splits=model.getCurrentTrack().getSplits();
    	String out="";
    	
		for(int i=0;i<splits.size();i++)
		{
			double[] entry=(double[])splits.elementAt(i);
			
			//show split number
			if(i<splits.size()-1)
				out+=(entry[0]-1+" to "+entry[0]);
			else //edge case from full metre to decimal
				out+=(Math.floor(entry[0])+" to "+GeoMath.round(entry[0], 2));
			
			//show value
			out+=": ";
			
			// entry[1] is divided by 1000, which gives seconds if it holds milliseconds.
			double split=entry[1]/1000.0; //calculate over last metre/group if necessary
			
			if(i == splits.size()-1) //over set metre value if necessary
				split+=(model.getController().getTrackingScreen().getOverlay().getClockStartSeconds()-model.getCurrentTrack().getStartTime()/1000);
			
			// Only minutes and seconds are shown; whole hours are dropped, so 3725 s shows as
			// "02:05".
			String sec=String.valueOf((int)(split%60));
			if(sec.length()==1)
				sec="0"+sec;
	        	
			String min=String.valueOf((int)((split/60)%60));
			if(min.length()==1)
				min="0"+min;
					        	
			out+=(min+":"+sec);
					        	
			out+="\n"; //now finish off entry
		}
		
		append(out); //now type out
	}
}
